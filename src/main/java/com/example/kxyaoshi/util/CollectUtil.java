/*
 * Collects static helpers that turn server HTML and XML into plain text and AppDrug lists, read
 * the app's own version, convert dp to pixels, build request XML and show an overlay popup. HTML
 * cleanup runs as fromHtml → CleanStr → interceptionIMGURL → giveResult, so the last img tag is
 * removed before Android's Html parser sees the markup. getServer and getAppVersions run the same
 * pull-parser loop over repeated table elements. The popup's click handler writes through the
 * DbHelper singleton to set the current user's first-login flag.
 */
package com.example.kxyaoshi.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.kxyaoshi.R;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.AppDrug;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.xmlpull.v1.XmlPullParser;

public class CollectUtil {

	/**
	 * Null or empty input comes back unchanged. Otherwise the last distinct img tag is cut out,
	 * the rest is rendered by Html.fromHtml and reduced to its plain characters, and the result is
	 * passed to ReplaceAllStringUtill.replaceAllStr. For example, "a<img src=\"x.png\">b" reaches
	 * Html.fromHtml as "ab".
	 */
	public static String fromHtml(String source) {

		if (TextUtils.isEmpty(source)) {
			return source;
		} else {
			Spanned spanned = Html.fromHtml(CleanStr(source));
			String t = spanned.toString();
			String tt = ReplaceAllStringUtill.replaceAllStr(t);
			return tt;
		}

	}

	/**
	 * Builds one AppDrug per table element, filling it from child elements named title, message,
	 * apkurl, versionCode, name, currenturl and permanenturl; other tags are ignored. The list is
	 * created on START_DOCUMENT, which is the first event the parser reports.
	 */
	public static List<AppDrug> getServer(String list) throws Exception {
		AppDrug app = null;
		List<AppDrug> appdrug = null;
		XmlPullParser parser = Xml.newPullParser();
		// getBytes and InputStreamReader both use the platform default charset, so the string is
		// encoded and decoded the same way before it reaches the parser.
		InputStream input = new ByteArrayInputStream(list.getBytes());
		InputStreamReader inputStreamReader = new InputStreamReader(input);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		parser.setInput(bufferedReader);
		int event = parser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				appdrug = new ArrayList<AppDrug>();
				break;
			case XmlPullParser.START_TAG:
				if ("table".equals(parser.getName())) {
					app = new AppDrug();
				} else if ("title".equals(parser.getName())) {
					// Stepping to the next event moves onto the element's text, so getText returns
					// its content; the loop's own next call then lands on that field's closing
					// tag.
					event = parser.next();
					app.setTitle(parser.getText());
				} else if ("message".equals(parser.getName())) {
					event = parser.next();
					app.setMessage(parser.getText());
				} else if ("apkurl".equals(parser.getName())) {
					event = parser.next();
					app.setApkUrl(parser.getText());
				} else if ("versionCode".equals(parser.getName())) {
					event = parser.next();
					app.setVersionCode(parser.getText());
				} else if ("name".equals(parser.getName())) {
					event = parser.next();
					app.setName(parser.getText());
				} else if ("currenturl".equals(parser.getName())) {
					event = parser.next();
					app.setCurrentUrl(parser.getText());
				} else if ("permanenturl".equals(parser.getName())) {
					event = parser.next();
					app.setPermanentUrl(parser.getText());
				}

				break;
			// Only the closing table tag commits the current entry to the list, so an entry is
			// added once all its fields have been read.
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("table")) {
					appdrug.add(app);
					app = null;
				}
				break;
			}
			event = parser.next();
		}
		return appdrug;
	}

    /**
     * 解析版本信息
     */
	public static List<AppDrug> getAppVersions(String list) throws Exception {
        // Parses exactly as getServer does, with the same tag names and the same list result; a
        // document with no table elements yields an empty list.
        AppDrug app = null;
        List<AppDrug> appdrug = null;
        XmlPullParser parser = Xml.newPullParser();
        InputStream input = new ByteArrayInputStream(list.getBytes());
        InputStreamReader inputStreamReader = new InputStreamReader(input);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        parser.setInput(bufferedReader);
        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    appdrug = new ArrayList<AppDrug>();
                    break;
                case XmlPullParser.START_TAG:
                    if ("table".equals(parser.getName())) {
                        app = new AppDrug();
                    } else if ("title".equals(parser.getName())) {
                        event = parser.next();
                        app.setTitle(parser.getText());
                    } else if ("message".equals(parser.getName())) {
                        event = parser.next();
                        app.setMessage(parser.getText());
                    } else if ("apkurl".equals(parser.getName())) {
                        event = parser.next();
                        app.setApkUrl(parser.getText());
                    } else if ("versionCode".equals(parser.getName())) {
                        event = parser.next();
                        app.setVersionCode(parser.getText());
                    } else if ("name".equals(parser.getName())) {
                        event = parser.next();
                        app.setName(parser.getText());
                    } else if ("currenturl".equals(parser.getName())) {
                        event = parser.next();
                        app.setCurrentUrl(parser.getText());
                    } else if ("permanenturl".equals(parser.getName())) {
                        event = parser.next();
                        app.setPermanentUrl(parser.getText());
                    }

                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("table")) {
                        appdrug.add(app);
                        app = null;
                    }
                    break;
            }
            event = parser.next();
        }
        return appdrug;
    }


	/**
	 * Reads the running app's versionName from PackageManager; getPackageInfo throws
	 * NameNotFoundException if the package is not found, and that exception passes out through the
	 * throws clause.
	 */
	public static String getVersionName(Activity ct) throws Exception {
		PackageManager packageManager = ct.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(ct.getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	// 获取版本数字
	public static int getVersionNum(Activity ct) throws Exception {
		// Does the same lookup as getVersionName but returns the integer versionCode.
		PackageManager packageManager = ct.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(ct.getPackageName(), 0);
		int version = packInfo.versionCode;
		return version;
	}

	public static Resources getResources(Activity ac) {
		return ac.getResources();
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(int dpValue, Activity ac) {
		// density is pixels per dp, so 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which is cast to
		// 5; adding 0.5 before truncating rounds to the nearest pixel for non-negative input.
		final float scale = getResources(ac).getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5);
	}

	/**
	 * Shows a full-screen PopupWindow over the activity's decor view. A vertical layout with the
	 * mask background, bottom gravity and 350 px of bottom padding holds an ImageView button;
	 * tapping that button records that the current user has passed first login, then dismisses the
	 * popup.
	 */
	public static void showPopupwindow(final Activity activity) {
		// 获取窗口的宽度
		int windowwight = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		// 获取窗口高度
		int windowhight = activity.getWindowManager().getDefaultDisplay()
				.getHeight();

		final PopupWindow pw = new PopupWindow(activity);
		pw.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		pw.setWidth(ViewGroup.LayoutParams.FILL_PARENT);

		LinearLayout pop = new LinearLayout(activity);
		pop.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		pop.setOrientation(LinearLayout.VERTICAL);
		pop.setGravity(Gravity.BOTTOM);
		pop.setPadding(0, 0, 0, 350);
		pop.setBackgroundResource(R.drawable.masklayer_bg);

		LinearLayout poplayout = new LinearLayout(activity);
		poplayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// poplayout is an empty full-width row added before imagelayout, so it sits above the
		// button row in the vertical stack.
		pop.addView(poplayout);

		LinearLayout imagelayout = new LinearLayout(activity);
		imagelayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		imagelayout.setOrientation(LinearLayout.VERTICAL);
		imagelayout.setGravity(Gravity.CENTER);

		ImageView iv = new ImageView(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		lp.topMargin = windowhight * 0;
		iv.setLayoutParams(lp);
		iv.setBackgroundResource(R.drawable.masklayer_button);

		imagelayout.addView(iv);
		pop.addView(imagelayout);

		// The listener captures pw, which is why pw is declared final. It reads the user stored
		// under "loginName" from DbHelper and sets fristlogin to '1' for that login name.
		iv.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Users user = DbHelper.GetInstance().Selectdb("loginName");
					// 转义单引号，避免拼接出错误的 SQL
					String loginName = String.valueOf(user.getloginName()).replace("'", "''");
					// Because each single quote was doubled in the previous step, a name such as
					// a'b becomes a''b and stays inside the quoted literal; String.valueOf turns a
					// null login name into the text "null".
					String sql = "update Users set fristlogin='1' where loginName='" + loginName + "' ";
	               DbHelper.GetInstance().Updatedb(sql);
					pw.dismiss();
				}
			});

		pw.setContentView(pop);
		// An alpha of 170 out of 255 leaves the popup background about two-thirds opaque.
		pw.getBackground().setAlpha(170);
		// Being focusable lets the popup receive key events, such as back, while it is shown.
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);

		// The popup is anchored to the decor view at offset 0,0 with no gravity, so it is placed
		// from the window's top-left corner.
		pw.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0,
				0);
	}

	/**
	 * Returns the value of the last src="..." in the content, or "" when there is none; for
	 * example, images a.png then b.png yield "b.png".
	 */
	public static String catchUrl(String content) {
		return giveResult(content, "src=\"([^\"]+)\"");
	}

	/**
	 * Each match overwrites result with capture group 1, so the last match wins and no match
	 * leaves "". The pattern must define at least one group, or group(1) throws.
	 */
	private static String giveResult(CharSequence inputStr, String regEx) {
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(inputStr);
		String result = "";
		while (m.find()) {
			result = m.group(1);
		}
		return result;
	}

	/**
	 * Removes every occurrence of the last img tag found; other img tags with different text
	 * remain. Null or empty input, and input with no img tag, are returned unchanged.
	 */
	public static String CleanStr(String srcStr) {
		String response = null;
		if (TextUtils.isEmpty(srcStr)) {
			return srcStr;
		} else {
			if (TextUtils.isEmpty(interceptionIMGURL(srcStr))) {
				return srcStr;
			} else {
				// String.replace treats the tag text literally, so regex characters inside the tag
				// need no escaping.
				response = srcStr.replace(interceptionIMGURL(srcStr), "");
			}
		}
		return response;
	}

	/**
	 * Matches a whole tag from "<img" up to the first '>' and returns the text of the last such
	 * tag, or "".
	 */
	public static String interceptionIMGURL(String srcUrl) {
		return giveResult(srcUrl, "(<img[^>]*>)");
	}

	/**
	 * Decodes a fixed set of entities. Note that &quot; becomes two single quotes, and both <br>
	 * forms and &nbsp; become newlines.
	 */
	public static String clearText(String text) {
		// &amp; is decoded last so that an escaped entity decodes only once: "&amp;lt;" becomes
		// "&lt;", not "<".
		if (!TextUtils.isEmpty(text))
			text = text.replaceAll("&lt;", "<")
					.replaceAll("&gt;", ">").replaceAll("&apos;", "'")
					.replaceAll("&quot;", "''").replaceAll("<br/>", "\n")
					.replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n")
					.replaceAll("&amp;", "&");
		return text;
	}

	/**
	 * one[0] names the root and one[1] a single child of it; each later name becomes a child of
	 * that second element, holding the xmlText entry at the same index. So xmlText[0] and
	 * xmlText[1] are never read, and xmlText must be at least as long as one whenever one has
	 * three or more names. For example, createXML({"", "", "7"}, "root", "item", "id") yields root
	 * > item > id with text 7, pretty-printed without an XML declaration.
	 */
	public static String createXML(String[] xmlText, String... one)
			throws Exception {
		// 创建XML文档对象
		Document document = DocumentHelper.createDocument();
		// 添加节点信息
		Element head = null;
		Element node = null;
		Element leaf = null;

		for (int i = 0; i < one.length; i++) {
			if (i == 0) {
				head = document.addElement(one[i]);
			} else {
				if (i == 1) {
					leaf = head.addElement(one[i]);
				} else {
					node = leaf.addElement(one[i]);
					node.addText(xmlText[i]);
				}
			}
		}
		StringWriter strWtr = new StringWriter();
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setSuppressDeclaration(true);// 字符串嵌套字符串的时候去掉xml文件头部的声明信息
		XMLWriter xmlWriter = new XMLWriter(strWtr, format);
		// 然后将文档写入字符串
		xmlWriter.write(document);
		// 返回拼好的字符串
		String node_xml = strWtr.toString();
		return node_xml;
	}

}
