/*
 * Remembers each line passed to filter so handle can return it later, while the subclass's
 * lineFilter decides whether the line is kept.
 */
package wu.testandroidscreenshot;

/**
 * 逐行过滤所有信息
 * */
public abstract  class AbstractLineFilter implements IStdoutFilter<String> {
	
	/***最后一次传入 {@link #filter(String)} 的行数据*/
	protected String line;

	@Override
	public boolean filter(String s) {//最后一次行数据
		this.line  =  s;
		return lineFilter(s); 
	}

	@Override
	public String handle() {//未修饰,可简单处理之
		return line;
	}

	protected abstract boolean lineFilter(String s);
}
