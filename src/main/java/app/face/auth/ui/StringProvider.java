package app.face.auth.ui;

/**
 * 字符串提供者
 */
public interface StringProvider {

	/**
	 * 获取指定ID的字符串内容
	 * @param resId 字符串的ID
	 * @return 字符串
	 */
	String getString(int resId);
}
