/*
 * 替代品：极光推送SDK的别名回调接口（推送服务的替身，见JPushInterface）。
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback
{
	void gotResult(int code, String alias, Set<String> tags);
}
