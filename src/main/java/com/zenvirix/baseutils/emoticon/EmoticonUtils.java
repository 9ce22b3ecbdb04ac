/*
 * Holds the emoticon image tables and turns bracketed emoticon names in text into inline images.
 * The emotions table has five pages, each with 20 images plus a delete button. allEmotions
 * flattens those pages without the delete buttons, and on the first replaceEmotion call a static
 * name-to-image map is built by pairing each page's string array of names with these images. Every
 * replaceEmotion overload finds bracketed tokens with the same pattern and hands them to
 * dealExpression, which places an image span over each token whose name is in the map. If
 * replacement fails, the failure is logged and the text keeps the spans already placed.
 */
package com.zenvirix.baseutils.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import com.zenvirix.baseutils.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情处理工具类
 * <p>
 *
 */
public class EmoticonUtils {
	/**
	 * Null until the first replaceEmotion call fills it; after that it is shared by all callers
	 * and never rebuilt.
	 */
	public static HashMap<String, Integer> map;
	// 第一页表情
	public static final int[] emotions1 = new int[]{
			R.drawable.f000, R.drawable.f001, R.drawable.f002,
			R.drawable.f003, R.drawable.f004, R.drawable.f005,
			R.drawable.f006, R.drawable.f007, R.drawable.f008,
			R.drawable.f009, R.drawable.f010, R.drawable.f011,
			R.drawable.f012, R.drawable.f013, R.drawable.f014,
			R.drawable.f015, R.drawable.f016, R.drawable.f017,
			R.drawable.f018, R.drawable.f019, R.drawable.emoticon_btn_delete
	};
	// 第二页表情
	public static final int[] emotions2 = new int[]{
			R.drawable.f020, R.drawable.f021, R.drawable.f022,
			R.drawable.f023, R.drawable.f024, R.drawable.f025,
			R.drawable.f026, R.drawable.f027, R.drawable.f028,
			R.drawable.f029, R.drawable.f030, R.drawable.f031,
			R.drawable.f032, R.drawable.f033, R.drawable.f034,
			R.drawable.f035, R.drawable.f036, R.drawable.f037,
			R.drawable.f038, R.drawable.f039, R.drawable.emoticon_btn_delete
	};
	// 第三页表情
	public static final int[] emotions3 = new int[]{
			R.drawable.f040, R.drawable.f041, R.drawable.f042,
			R.drawable.f043, R.drawable.f044, R.drawable.f045,
			R.drawable.f046, R.drawable.f047, R.drawable.f048,
			R.drawable.f049, R.drawable.f050, R.drawable.f051,
			R.drawable.f052, R.drawable.f053, R.drawable.f054,
			R.drawable.f055, R.drawable.f056, R.drawable.f057,
			R.drawable.f058, R.drawable.f059, R.drawable.emoticon_btn_delete
	};
	// 第四页表情
	public static final int[] emotions4 = new int[]{
			R.drawable.f060, R.drawable.f061, R.drawable.f062,
			R.drawable.f063, R.drawable.f064, R.drawable.f065,
			R.drawable.f066, R.drawable.f067, R.drawable.f068,
			R.drawable.f069, R.drawable.f070, R.drawable.f071,
			R.drawable.f072, R.drawable.f073, R.drawable.f074,
			R.drawable.f075, R.drawable.f076, R.drawable.f077,
			R.drawable.f078, R.drawable.f079, R.drawable.emoticon_btn_delete
	};
	// 第五页表情
	public static final int[] emotions5 = new int[]{
			R.drawable.f080, R.drawable.f081, R.drawable.f082,
			R.drawable.f083, R.drawable.f084, R.drawable.f085,
			R.drawable.f086, R.drawable.f087, R.drawable.f088,
			R.drawable.f089, R.drawable.f090, R.drawable.f091,
			R.drawable.f092, R.drawable.f093, R.drawable.f094,
			R.drawable.f095, R.drawable.f096, R.drawable.f097,
			R.drawable.f098, R.drawable.f099, R.drawable.emoticon_btn_delete
	};
	// 保存页数的表情
	public static int[][] emotions = new int[][]{
			emotions1, emotions2, emotions3, emotions4, emotions5
	};
	// 整个表情资源图片集合
	public static List<Integer> allEmotions = getAllEmotions();
	/**
	 * String arrays of names, one per page, in the same order as emotions; the j-th name of page i
	 * pairs with the j-th image of that page.
	 */
	public static final int[] emotionNames = new int[]{R.array.emotions1, R.array.emotions2, R.array.emotions3
			, R.array.emotions4, R.array.emotions5};

	/**
	 * Spans the first token at or after start whose name is in map, then recurses from that
	 * token's end. Each level places at most one span, so recursion depth grows with the number of
	 * emoticons, and tokens not in map stay plain text.
	 */
	public static void dealExpression(Context context, SpannableStringBuilder sb, Pattern emotionPatten, int start
			, boolean isChat) throws Exception {
		Matcher matcher = emotionPatten.matcher(sb);
		while (matcher.find()) {
			// 获取匹配到的具体字符
			String key = matcher.group();
			// 匹配字符串的开始位置
			int startVaule = matcher.start();
			// Matches before start were already handled by an outer call. For "x[ab][cd]" with
			// both names known, the first level spans 1..5 and recurses with start 5. There "[ab]"
			// at 1 is skipped and "[cd]" is spanned 5..9, and since 9 equals the length, recursion
			// stops.
			if (startVaule >= start) {
				// 利用表情名字获取到对应的图片
				Integer imgRes = map.get(key);
				if (imgRes == null) {
					continue;
				}
				if (isChat) {
					Drawable drawable = context.getResources().getDrawable(imgRes);
					// The image becomes a square the size of 16sp text, for example 48 px at
					// scaledDensity 3, and EmoticonImageSpan centers it on the line.
					int textSize = sp2px(context, 16f);
					drawable.setBounds(0, 0, textSize, textSize);
					EmoticonImageSpan image = new EmoticonImageSpan(drawable);
					// 计算该图片名的字符串在spannableString中的开始位置
					int end = matcher.start() + key.length();
					// 将该图片替换字符串中规定的位置中
					sb.setSpan(image, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					if (end < sb.length()) {
						// 如过整个字符串还未验证完，则继续。。。
						dealExpression(context, sb, emotionPatten, end, isChat);//利用递归实现多个表情
					}
				} else {
					// Keeps the resource's intrinsic size and the default ImageSpan alignment.
					ImageSpan imageSpan = new ImageSpan(context, imgRes);
					// 计算该图片名的字符串在spannableString中的开始位置
					int end = matcher.start() + key.length();
					// 将该图片替换字符串中规定的位置中
					sb.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					if (end < sb.length()) {
						// 如过整个字符串还未验证完，则继续。。。
						dealExpression(context, sb, emotionPatten, end, isChat);//利用递归实现多个表情
					}
				}
				// Later matches are left to the recursive call, so this loop stops after the first
				// replacement.
				break;
			}
		}
	}

	/**
	 * 文字转表情
	 *
	 * @param tv   显示文字视图
	 * @param text 普通文本
	 */
	public static void replaceEmotion(TextView tv, String text) {
		if (map == null) {
			map = new HashMap<>();
			// Runs only while map is null, so the names come from the resources of the first
			// caller's context.
			for (int i = 0; i < emotionNames.length; i++) {
				String[] strs = tv.getContext().getResources().getStringArray(emotionNames[i]);
				for (int j = 0; j < strs.length; j++) {
					// allEmotions drops each page's delete button, so page i starts at i*20: the
					// fourth name of the second page (i=1, j=3) maps to index 23, which is image
					// f023.
					map.put(strs[j], allEmotions.get(i * 20 + j));
				}
			}
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		// Matches '[', then one to three CJK ideographs or letters (either case, given
		// CASE_INSENSITIVE), then ']'.
		String zhengze = "\\[[\u4E00-\u9FA5A-Z]{1,3}\\]";
		// 通过传入的正则表达式来生成一个pattern
		Pattern p = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
		try {
			// Passes false, so images keep their intrinsic size and use plain ImageSpan.
			dealExpression(tv.getContext(), sb, p, 0, false);
		} catch (Exception e) {
			Log.e("EmoticonUtils", "替换表情===" + e.getMessage());
		}
		// Set even after a failure, so the view shows the text with any spans placed before it.
		tv.setText(sb);
	}

	public static SpannableStringBuilder replaceEmotion(Context context, String text, boolean isChat) {
		if (map == null) {
			map = new HashMap<>();
			for (int i = 0; i < emotionNames.length; i++) {
				String[] strs = context.getResources().getStringArray(emotionNames[i]);
				for (int j = 0; j < strs.length; j++) {
					map.put(strs[j], allEmotions.get(i * 20 + j));
				}
			}
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		String zhengze = "\\[[\u4E00-\u9FA5A-Z]{1,3}\\]";
		// 通过传入的正则表达式来生成一个pattern
		Pattern p = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
		try {
			// isChat true gives 16sp images centered on the text; false keeps the intrinsic size.
			dealExpression(context, sb, p, 0, isChat);
		} catch (Exception e) {
			Log.e("EmoticonUtils", "替换表情===" + e.getMessage());
		}
		return sb;
	}

	/**
	 * @param tv
	 * @param text
	 * @param isDrawable true文字转drawable;false文字转图片
	 */
	public static void replaceEmotion(TextView tv, String text, boolean isDrawable) {
		if (map == null) {
			map = new HashMap<>();
			for (int i = 0; i < emotionNames.length; i++) {
				String[] strs = tv.getContext().getResources().getStringArray(emotionNames[i]);
				for (int j = 0; j < strs.length; j++) {
					map.put(strs[j], allEmotions.get(i * 20 + j));
				}
			}
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		String zhengze = "\\[[\u4E00-\u9FA5A-Z]{1,3}\\]";
		// 通过传入的正则表达式来生成一个pattern
		Pattern p = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
		try {
			// isDrawable is passed as dealExpression's isChat flag, so true gives 16sp centered
			// images.
			dealExpression(tv.getContext(), sb, p, 0, isDrawable);
		} catch (Exception e) {
			Log.e("EmoticonUtils", "替换表情===" + e.getMessage());
		}
		tv.setText(sb);
	}

	/**
	 * @param tv
	 * @param sb
	 * @param isDrawable true文字转drawable;false文字转图片
	 */
	public static void replaceEmotion(TextView tv, SpannableStringBuilder sb, boolean isDrawable) {
		if (map == null) {
			map = new HashMap<>();
			for (int i = 0; i < emotionNames.length; i++) {
				String[] strs = tv.getContext().getResources().getStringArray(emotionNames[i]);
				for (int j = 0; j < strs.length; j++) {
					map.put(strs[j], allEmotions.get(i * 20 + j));
				}
			}
		}
		String zhengze = "\\[[\u4E00-\u9FA5A-Z]{1,3}\\]";
		// 通过传入的正则表达式来生成一个pattern
		Pattern p = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
		try {
			// Spans are added to the caller's own builder, which is then set on the view.
			dealExpression(tv.getContext(), sb, p, 0, isDrawable);
		} catch (Exception e) {
			Log.e("EmoticonUtils", "替换表情===" + e.getMessage());
		}
		tv.setText(sb);
	}

	/**
	 * 获取全部表情资源图片ID集合
	 *
	 * @return
	 */
	private static List<Integer> getAllEmotions() {
		List<Integer> emotions = new ArrayList<>();
		// Relies on emotions being assigned before allEmotions, which holds because static
		// initializers run in textual order.
		for (int i = 0; i < EmoticonUtils.emotions.length; i++) {
			int[] item = EmoticonUtils.emotions[i];
			// Skips the last entry of each page, the delete button, so the 5 pages give 100
			// images.
			for (int j = 0; j < item.length - 1; j++) {
				emotions.add(item[j]);
			}
		}
		return emotions;
	}

	/**
	 * 根据屏幕密度把dp转为px
	 *
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 35dp at density 1.5 is 52.5, and
		// adding 0.5 gives 53.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据屏幕密度把sp转为px
	 *
	 * @param context
	 * @param spValue
	 * @return
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Same rounding, but with scaledDensity, which follows the user's font size setting; 16sp
		// at 3.0 gives 48.
		return (int) (spValue * fontScale + 0.5f);
	}
}
