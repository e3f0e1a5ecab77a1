/*
 * Copies a file out of the app's assets into a plain file on disk, and checks whether a service
 * with a given class name is currently running.
 */
package app.board;

import android.app.ActivityManager;
import android.content.Context;

import com.bratalix.veldarel.SplashActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public final class SystemUtil
{

	/**
	 * Android 不支持直接从assets 中直接操作文件，所以先将assets 文件夹中的文件复制到本地目录下
	 * 
	 * @param context
	 *            从此Context中得到assets 文件夹对象
	 * @param path
	 *            该文件在assets 中的路径
	 * @param toPath
	 *            存放该文件的目录
	 * @param assetsObject
	 *            复制后的文件名
	 * @return 是否成功
	 */
	public static boolean copyAssetToFile(SplashActivity context, String path, String toPath, String assetsObject)
	{
		// Joins directory and file name with exactly one slash, so "dir" and "a.db" give
		// "dir/a.db", as does "dir/".
		if (!toPath.endsWith("/"))
			toPath += "/";
		toPath += assetsObject;
		try (InputStream iS = context.getResources().getAssets().open(path);
				FileOutputStream oS = new FileOutputStream(toPath))
		{
			iS.available();
			// Copies in 4 KB chunks until read returns -1. Only len bytes of each chunk are
			// written, so the last, shorter read is not padded.
			byte[] fB = new byte[4096];
			while (true)
			{
				int len = iS.read(fB);
				if (len == -1)
				{
					break;
				}
				oS.write(fB, 0, len);
			}
			iS.close();
			oS.close();
			return true;
		}
		catch (Exception E)
		{
			E.printStackTrace();
			return false;
		}
	}



	/**
	 * 检查服务是否运行
	 * 
	 * @return true 运行 false 没有运行
	 */
	public static boolean ServerRunning(Context context, String className)
	{
		// 判断Service是否已经开启
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(500);
		int cnt = runningService.size();
		// An empty list means nothing is running, so the method returns false without looping.
		if (cnt <= 0)
			return false;

		for (int i = 0; i < cnt; i++)
		{
			if (runningService.get(i).service.getClassName().equals(className) == true)
			{
				return true;
			}
		}

		return false;
	}

}
