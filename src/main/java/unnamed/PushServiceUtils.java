/*
 * Finds the push-service packages on the device and decides which of them is connected or should
 * run, reading each one's "push_service_setting" preferences through a package context created for
 * it. getConnectedPackageName starts from getRunningPushServices, which lists running service
 * processes whose name contains "push_service" and whose app declares appid, appkey and SdkVersion
 * metadata, then returns the first package that marks itself connected. getPriorityPackages starts
 * from receivers of the push action instead: it keeps every priority-0 package, picks one winner
 * among the others, uses shouldSkipPush to drop apps that switched their own service off, and
 * appends the winner. All methods are static and share no state.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PushServiceUtils
{
	/**
	 * Whitespace-only text counts as blank, since it is trimmed before the comparison.
	 */
	public static boolean isBlank(final String text)
	{
		return (text == null || text.trim().equals(""));
	}

	/**
	 * Returns "" for a null context, when nothing resolves the home intent, or when the match
	 * belongs to the "android" package, so callers only ever get a real app package or the empty
	 * string.
	 */
	public static String getHomePackageName(final Context context)
	{
		if (context == null)
		{
			return "";
		}

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		if (info != null && info.activityInfo != null)
		{
			if ("android".equals(info.activityInfo.packageName))
			{
				return "";
			}
			else
			{
				return info.activityInfo.packageName;
			}
		}

		return "";
	}

	/**
	 * to check whether push service is enabled or not
	 * @param context 上下文
	 * @return 推送开关是否开
	 */
	public static boolean isPushServiceEnabled(final Context context)
	{
		// The stored "push_service_enabled" value always wins; the app-wide config flag only picks
		// the default used when nothing is stored, so with the flag off and no stored value the
		// result is false.
		SharedPreferences pref = PushPrefs.getPreferences(
				context, "push_service_setting");

		if (!AppConfig.getInstance().isPushServiceEnabled())
		{
			return pref.getBoolean("push_service_enabled", false);
		}
		return pref.getBoolean("push_service_enabled", true);
	}

	/**
	 * to get connected package name
	 * @param context 上下文
	 * @return 返回已经连接的推送服务包名
	 */
	public static String getConnectedPackageName(final Context context)
	{
		String packageName = "";

		if (context != null)
		{
			try
			{
				// The list keeps the running-service order, so the first connected package in that
				// order is returned; any exception, such as a package that cannot be opened, ends
				// the search and "" is returned.
				List<String> packageNameList = getRunningPushServices(context);

				if (packageNameList != null && packageNameList.size() != 0)
				{
					for (int i = 0; i < packageNameList.size(); ++ i)
					{
						Context c = context.createPackageContext(
								packageNameList.get(i), Context.CONTEXT_IGNORE_SECURITY);

						if (c != null)
						{
							SharedPreferences pref = PushPrefs.getPreferences(c,
									packageNameList.get(i), "push_service_setting");

							if (pref.getBoolean("is_connected", false))
							{
								return packageNameList.get(i);
							}
						}
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return packageName;
	}

	/** 获取推送服务优先级
	 * @param context 推送服务所在app的上下文对象
	 * @return 按照优先级排序的包名列表
	 */
	public static ArrayList<String> getPriorityPackages(final Context context)
	{
		// Result order is the priority-0 packages in receiver order, then one winner; for example
		// A at 0, B at 5 and C at 7 give [A, C].
		ArrayList<String> packageNameList = new ArrayList<String>();

		if (context == null)
		{
			return packageNameList;
		}

		long priorityMax = -2;			// 记录当前最大优先级
		String priorityPackageName = "";		// 最高优先级包名

        // Every package that registers a broadcast receiver for this action is a candidate,
        // whether or not its service is running.
        Intent intent = new Intent("com.evrovan.pushservice.action.METHOD");

        List<ResolveInfo> resolveList = context.getPackageManager().
        		queryBroadcastReceivers(intent, 0);

        if (resolveList == null)
        {
        	return packageNameList;
        }

        //加载优先级最高包名
        try
        {
	        // The try wraps the whole loop, so an exception from one package, such as
	        // createPackageContext failing, stops the scan but the packages gathered so far and
	        // the current winner are still returned.
	        for (int i = 0; i < resolveList.size(); ++ i)
	        {
	        	String packageName = resolveList.get(i).activityInfo.packageName;

	        	// 访问第三方app的数据
	        	Context c = context.createPackageContext(packageName,
	        			Context.CONTEXT_IGNORE_SECURITY);

	        	if (c == null)
	        	{
	        		continue;
	        	}

				// 获取优先级
	        	SharedPreferences pref = PushPrefs.getPreferences(c,
	        			packageName, "push_service_setting");

				// Priority is read from the candidate's own preferences; a package that never
				// stored one has priority 0 and joins the list unranked.
				long priority = pref.getLong("priority", 0);     // 默认优先级

				// 优先级为0的app直接加入到todo开启名单中，不参与排序
				if (priority == 0)
				{
					// Priority-0 packages are added before shouldSkipPush runs, so a switched-off
					// setting does not remove them.
					packageNameList.add(packageName);
					continue;
				}
				// 漏出特殊情况，即应用集成的pushservice 被应用自己关闭
				if(shouldSkipPush(c, pref))
				{
					// Only nonzero-priority packages reach this check; a skipped package can never
					// become the winner.
					continue;
				}

				// 比较优先级
				if (priority > priorityMax)
				{
					// With the start value of -2, the first ranked package with priority -1 or
					// higher replaces the empty winner at once.
					priorityMax = priority;					// 记录更高优先级
					priorityPackageName = packageName;		// 记录目标包名
				}
				else if (priority == priorityMax)			// 若有两个app优先级相同，按照包名哈希值从大到小排序
				{
					// On equal priority the higher String.hashCode wins; the empty starting name
					// has hash code 0.
					if (packageName.hashCode() > priorityPackageName.hashCode())
					{
						priorityMax = priority;
						priorityPackageName = packageName;
					}
					else if (packageName.hashCode() == priorityPackageName.hashCode())	// 若出现较为极端的情况，即两个包名哈希值相同，按照包名字符串大小排序
					{
						// 将两个包名按"."拆分，从尾部到头部逐段比较哈希值
						String packageNameSplit1[] = packageName.split("\\.");
						String packageNameSplit2[] = priorityPackageName.split("\\.");
						int length1 = packageNameSplit1.length;
						int length2 = packageNameSplit2.length;
						int i1 = length1;
						int i2 = length2;
						int ii = (length1 <= length2) ? length1 : length2;			// 根据较短的包名长度决定循环次数
						String newPackageName1 = null;
						String newPackageName2 = null;

						// Segments are compared from the last one backward over the shorter name's
						// length; equal segment hashes move on to the previous segment and a
						// smaller hash in the new name ends the comparison.
						for (int i3 = 0; i3 < ii; i3++)
						{
							newPackageName1 = packageNameSplit1[i1 - i3 - 1];
							newPackageName2 = packageNameSplit2[i2 - i3 - 1];

							int result = compareHashCodes(newPackageName1, newPackageName2);

							if (result == 1)
							{
								priorityPackageName = packageName;
							}
							else if (result == 0)
							{
								continue;
							}
							else
							{
								break;
							}
						}
					}
				}
				else
				{
					// 若当前优先级小于已记录的最大优先级，跳过此包名
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

        // 判断是否在当前列表，否则加入列表
        for (int i = 0; i < packageNameList.size(); ++ i)
        {
        	// Keeps the winner from appearing twice when its name is already in the list.
        	if(priorityPackageName.equals(packageNameList.get(i)))
        	{
        		return packageNameList;
        	}
        }

        // If no ranked package qualified, the winner is still the empty string and "" is what gets
        // appended.
        packageNameList.add(priorityPackageName);
        return packageNameList;
	}
	/**
	 * 检查是否满足跳过应用集成的Pushservice的特殊情况
	 * @param context 推送服务所在app的上下文对象
	 * @param defaultSettingPre 推送服务设置
	 * @return 是否跳过该应用
	 */
	public static boolean shouldSkipPush(Context context,
			SharedPreferences defaultSettingPre)
	{
		// Null input counts as skip; the package's manifest metadata then supplies the default for
		// the stored switch.
		if(context == null || defaultSettingPre == null) return true;

		boolean ret = true;
		try
		{
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			if (ai == null)
			{
				return true;
			}
			Bundle bd = ai.metaData;
			if(bd != null)
			{
				// Example: if the manifest sets the default to false and nothing is stored,
				// getBoolean returns false and the app is skipped; without any metadata bundle ret
				// stays true and the app is skipped too.
				if(bd.getBoolean("PushServiceEnabledDefault", true))
				{
					// 默认开启
					ret = !defaultSettingPre.getBoolean("push_service_enabled", true);
				}
				else
				{
					// 默认关闭
					ret = !defaultSettingPre.getBoolean("push_service_enabled", false);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A lookup failure means the app is not skipped, the opposite of the null-input case
			// above.
			ret = false;
		}
		return ret;

	}



	/**
	 * 比较两个字符串哈希值
	 * @param newPackageName1 第一个包名片段
	 * @param newPackageName2 第二个包名片段
	 * @return 返回结果-1：第一个包名较小；0：两个包名相等；1：第一个包名较大；
	 */
	private static int compareHashCodes(String newPackageName1, String newPackageName2)
	{
		// A null first argument gives -1 even when the second is also null; otherwise only the two
		// int hash codes are compared, not the text.
		int result = -1;

		if (newPackageName1 == null)
		{
			return result;
		}
		else if (newPackageName2 == null)
		{
			return 1;
		}

		int newHashCode1 = newPackageName1.hashCode();
		int newHashCode2 = newPackageName2.hashCode();

		if (newHashCode1 > newHashCode2)             // 若该部分哈希值不相等
		{
			result = 1;
		}
		else if (newHashCode1 == newHashCode2)
		{
			result = 0;
		}

		return result;
	}

	/** 获取推送服务包名列表
	 * @param context 进程上下文
	 * @return List<String> 包名列表
	 */
	private static List<String> getRunningPushServices(final Context context)
	{
		// Returns an empty list for a null context, and the packages found so far if the service
		// query fails.
		List<String> packageNameList = new ArrayList<String>();

		if (context == null)
		{
			return packageNameList;
		}

		try
		{
    		ActivityManager activityManager = (ActivityManager) context.
    				getSystemService(Context.ACTIVITY_SERVICE);

    		// At most 100 running services are examined.
    		List<ActivityManager.RunningServiceInfo> serviceInfoList =
    				activityManager.getRunningServices(100);

    		if (serviceInfoList == null)
    		{
    			return packageNameList;
    		}

    		// 有push_service出现的进程即为推送服务进程
    		for (int i = 0; i < serviceInfoList.size(); ++ i)
    		{
    			if (serviceInfoList.get(i).process.contains("push_service"))
    			{
    				// The package is the process name up to the first colon, e.g.
    				// "com.example:push_service" gives "com.example".
    				String packageName = serviceInfoList.get(i).process.split(":")[0];

    				try {
	    				ApplicationInfo ai = context.getPackageManager().
        						getApplicationInfo(packageName, PackageManager.GET_META_DATA);

	    				if(ai.metaData != null)
	    				{
			    			// All three keys must be present; packages whose metadata bundle is
			    			// null are skipped without a log entry.
			    			boolean bInfoSet = (ai.metaData.containsKey("appid") &&
			    					ai.metaData.containsKey("appkey") &&
			    					ai.metaData.containsKey("SdkVersion"));

			    			if (bInfoSet)
			    			{
			    				ExceptionReporter.log(context, ExceptionReporter.format(2, "Utils.getServiceInfo()_acmeApp_has_push!"
			    						+ packageName));

			    				packageNameList.add(packageName);
			    			}
			    			else
			    			{
							   ExceptionReporter.log(context, ExceptionReporter.format(2, "Utils.getServiceInfo()_thirdApp_has_push!"));
			    			}
	    				}
    				}catch(Exception e)
    				{
    					// A failure for one service is logged and the loop goes on with the next
    					// one.
    					ExceptionReporter.log(context, ExceptionReporter.format(0, "Utils.getServiceInfo()_is_error!!!"));

    					e.printStackTrace();
    				}
    			}
    		}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return packageNameList;
	}

}
