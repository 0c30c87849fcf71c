package cn.zenrevik.autosdk.api;

import cn.zenrevik.base.bean.Music;

import java.util.List;

/**
 * 在线搜索结果回调接口
 */
public interface OnSearchListener {
	/**
	 * 在线搜索结束回调
	 * 
	 * @param staus
	 *            搜索状态
	 * @param isSuccess
	 *            搜索结果
	 * @param resultList
	 * @param hasMore
	 */
	void searchFinshed(SearchStatus staus, boolean isSuccess,
			List<Music> resultList, boolean hasMore);
}
