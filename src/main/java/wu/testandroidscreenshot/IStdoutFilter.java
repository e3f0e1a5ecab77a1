/*
 * Contract for line filters: filter accepts or rejects a line, and handle returns its processed
 * form.
 */
package wu.testandroidscreenshot;

public interface IStdoutFilter<T> {
	/** 给定的字符串行信息是否有效 */
	boolean filter(T line);
	
	/** 修饰字符串信息 */
	T handle();
}
