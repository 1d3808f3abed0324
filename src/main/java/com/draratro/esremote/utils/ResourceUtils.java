package com.draratro.esremote.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * リソース操作系のユーティリティクラスです。<br>
 */
public final class ResourceUtils {
	
	/**
	 * リソース
	 */
	private static Resources res;

	/**
	 * コンテキストからリソースを生成します。<br>
	 * @param context コンテキスト
	 */
	public static void configure(Context context){
		// This must be called before any getter, and before any XmlParser is built. Until then res
		// is null and the getters throw.
		res = context.getResources();
	}
	
	/**
	 * リソースから文字を取得します。<br>
	 * @param resId リソースID
	 */
	public static String getString(int resId){
		// This resolves against whatever context configure last received.
		return res.getString(resId);
	}
	
	/**
	 * リソースから文字を取得します。<br>
	 * @param resId リソースID
	 * @param format フォーマット
	 */
	public static String getString(int resId, Object... format){
		return res.getString(resId,format);
	}
	
	
	/**
	 * リソースから色を取得します。<br>
	 * @param resId リソースID
	 */
	public static int getColor(int resId){
		return res.getColor(resId);
	}

	
	/**
	 * ログ出力用のフックです。現在は何も出力しません。
	 * @param TAG タグ
	 * @param logText ログ文字列
	 */
	public static void setLogText(String TAG, String logText){
	}
	
	/**
	 * ログ出力用のフックです。現在は何も出力しません。
	 * @param TAG タグ
	 * @param logText ログ文字列
	 * @param e 例外
	 */
	public static void setLogText(String TAG, String logText , Throwable e){
	}

	/**
	 * リソースを取得します。<br>
	 * @return リソース
	 */
	public static Resources getResources(){
		// This returns null if configure has not run yet.
		return res;
	}


}
