/*
 * Reads each scanned file, decodes it with the tracker's codec and passes the bytes to the
 * tracker, which returns a status. Status 2 may record a first-activation time, and the status
 * decides whether the file is accepted. When the scan ends, the session is notified.
 */
package app.board;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 激活文件过滤器
 */
final class ActivateFileFilter implements FileScanner.FileFilter {
	/**
	 * 激活数据侦听器
	 */
	final ActivationTracker reporter;

	/**
	 * 初始化
	 * @param reporter 激活数据侦听器
	 */
	ActivateFileFilter(ActivationTracker reporter) {
		this.reporter = reporter;
	}

	@Override
	public final boolean accept(File file) {
		boolean accepted = false;
		// The -1 default is only seen when an exception is thrown, and that path returns false
		// before the status is used.
		int status = -1;
		try {
			// 读取文件数据
			FileInputStream instream = null;
			byte[] string = null;
			try {
				instream = new FileInputStream(file);
				string = StreamUtils.readFully((InputStream) instream);
			} finally {
				StreamUtils.closeQuietly(instream);
			}

			byte[] encodedString = this.reporter.codec.decode(string);
			// 解码失败时按状态1处理
			if (encodedString == null) {
				status = 1;
			} else {
				status = this.reporter.handleResponse(encodedString);
			}

			// For status 2, the current time is stored only when the session asks for it; commit
			// writes synchronously before the method continues.
			if (status == 2) {
				if (this.reporter.session.shouldRecordActivateTime()) {
					SharedPreferences preferences = this.reporter.session.context.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE); //获取SharedPreferences对象
					Editor editor = preferences.edit(); //取得编辑器
					//存入时间
					editor.putLong("first_activate_time", System.currentTimeMillis());
					editor.commit(); //提交
				}
			}
			// 判断结果状态
			if (this.reporter.forceAccept) {
				accepted = true;
			} else {
				// Without forceAccept, only status 1 rejects the file, and a failed decode also
				// gives status 1; for example, status 0 or 2 accepts it.
				accepted = status != 1;
			}
		} catch (Exception e) {
			// Any failure while reading, decoding or handling the file rejects it, even when
			// forceAccept is set.
			return false;
		}
		return accepted;
	}

	@Override
	public final void finish() {
		this.reporter.session.onScanFinished();
	}
}
