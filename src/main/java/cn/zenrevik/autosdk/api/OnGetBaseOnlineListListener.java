package cn.zenrevik.autosdk.api;

import cn.zenrevik.autosdk.bean.notproguard.BaseOnlineSection;

import java.util.List;

/**
 * 
 * 用于反馈List模式的搜索
 */
public interface OnGetBaseOnlineListListener {
	/**
	 * 搜索成功时会有回调
	 * 
	 * @param list
	 */
	void onSuccess(List<BaseOnlineSection> list);

	/**
	 * 搜索失败回调失败信息
	 * 
	 * @param error
	 */
	void onError(String error);
}
