package cn.zenrevik.autosdk.api;

import cn.zenrevik.autosdk.bean.notproguard.BaseOnlineSection;

/**
 * 
 * 用于反馈单个结果的搜索
 */
public interface OnGetBaseOnlineListener {
	/**
	 * 搜索成功时会有回调
	 * 
	 * @param baseOnlineSection
	 */
	void onSuccess(BaseOnlineSection baseOnlineSection);

	/**
	 * 搜索失败回调失败信息
	 * 
	 * @param error
	 */
	void onError(String error);
}
