/*
 * Drops empty lines and the USER header line of ps output, then takes the PID column.
 */
package wu.testandroidscreenshot;

/**
 * 处理ps命令的输入
 * */
public final class PsLineFilter extends  AbstractLineFilter {

	@Override
	protected final boolean lineFilter(String s) {
		/*USER过滤处理*/
		return !(s==null || "".endsWith(s) || s.startsWith("USER"));
	}
	
	@Override
	public final String handle() {
		try {
			// 按照空白的倍数划分,string[1]为进程pid
			return line.trim().split("\\s+")[1]; 
		} catch (Exception e) {
		}
		return line;
	}
	

}
