package cn.zenrevik.autosdk.api;

/**
 * What an online search matches: name, singer and album, the lyric, or the theme.
 */
public enum SearchMode {
	/**
	 * ALL is the name, singer and album search; it does not include lyric or theme.
	 */
	ALL,
	LRC,
	THEME,
}
