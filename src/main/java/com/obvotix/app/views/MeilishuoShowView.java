/*
 * Renders markup text in a TextView with styling per piece. MarkupParser2 splits the content into
 * typed pieces; setEmojiText joins their text and records each piece's range, then a second pass
 * puts a black colour span, a highlight colour span or an inline emoji image on each range. Emoji
 * keywords are looked up in the static emojiNames table, filled once in the static block, to build
 * a drawable resource name.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvotix.app.helper.ResourceLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MeilishuoShowView extends TextView {
	/**
	 * Maps an emoji keyword to the name part of its drawable; setEmojiText reads it for type 3
	 * pieces. A missing key or a value of "-1" leaves the piece as plain, unstyled text.
	 */
	private static Map emojiNames = new HashMap();
	/**
	 * Filled in the static block next to emojiNames, with one number for each keyword.
	 */
	private static Map emojiWidths = new HashMap();
	private static Map emojiTypes = new HashMap();
	private static Bitmap placeholderBitmap = null;

	private Context context;

	public MeilishuoShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MeilishuoShowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Two passes are needed because span offsets refer to the finished string, which must exist
	 * before any span can be set.
	 */
	public final void setEmojiText(String content) {
		MarkupParser2 markupParser = new MarkupParser2(this, content);
		// Running length of the text built so far; each piece's [start, end) span is its range in
		// that text.
		int i = 0;
		StringBuilder emojiBuilder = new StringBuilder();
		ArrayList showViewStates = new ArrayList();
		// A piece whose type is outside 1 to 5 adds no text but is still put in the list.
		while (markupParser.hasNext()) {
			ShowViewState showViewState = new ShowViewState(this);
			ShowItemInfo showItemInfo = markupParser.next();
			// Types 1, 2/4/5 and 3 become kinds 1, 2 and 3. Each branch appends the piece's whole
			// text, emoji keywords included.
			if (showItemInfo.type == 1) {
				int j = i;
				i += showItemInfo.text.length();
				// Example: after "ab", a three-char piece gets start 2 and end 5.
				showViewState.start = j;
				showViewState.end = i;
				showViewState.text = showItemInfo.text;
				showViewState.kind = 1;
				emojiBuilder.append(showViewState.text);
			} else if ((showItemInfo.type == 2) || (showItemInfo.type == 4) || (showItemInfo.type == 5)) {
				int k = i;
				i += showItemInfo.text.length();
				showViewState.start = k;
				showViewState.end = i;
				showViewState.text = showItemInfo.text;
				showViewState.kind = 2;
				emojiBuilder.append(showViewState.text);
			} else if (showItemInfo.type == 3) {
				int m = i;
				i += showItemInfo.text.length();
				showViewState.start = m;
				showViewState.end = i;
				showViewState.text = showItemInfo.text;
				showViewState.kind = 3;
				emojiBuilder.append(showViewState.text);
			}
			showViewStates.add(showViewState);
		}

		// The builder holds the plain joined text; the styling below is laid on it by range.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(emojiBuilder.toString());
		ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.BLACK);
		// ForegroundColorSpan takes this int as a packed ARGB colour; it is the highlight colour
		// used below.
		ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(-39271);
		int i1 = 0;
		while (i1 < showViewStates.size()) {
			ShowViewState showViewState1 = (ShowViewState) showViewStates.get(i1);
			if (showViewState1.kind == 1) {
				// A new span object is made for each piece because setting the same span object
				// again moves it to the new range instead of adding a second one.
				foregroundColorSpan1 = new ForegroundColorSpan(Color.BLACK);
				spannableStringBuilder.setSpan(foregroundColorSpan1, showViewState1.start, showViewState1.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (showViewState1.kind == 3) {
				String emojiName = (String) emojiNames.get(showViewState1.text);
				if ((emojiName != null) && (!emojiName.equals("-1"))) {
					// Example: "坏笑" maps to "huaixiao", which gives the drawable name
					// small_biaoqing_huaixiao_1.
					int resId = ResourceLookup.getResourceId("drawable", "small_biaoqing_" + emojiName + "_1");
					Drawable d = getResources().getDrawable(resId);
					// ImageSpan draws the drawable within its bounds, so these are set to the
					// drawable's own size first.
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					// The image replaces the keyword's characters.
					spannableStringBuilder.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), showViewState1.start, showViewState1.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			} else {
				// Types 2, 4, 5, and any piece left with no kind set, use the highlight colour.
				foregroundColorSpan2 = new ForegroundColorSpan(-39271);
				spannableStringBuilder.setSpan(foregroundColorSpan2, showViewState1.start, showViewState1.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i1++;
		}
		setText(spannableStringBuilder);
	}

	/**
	 * Same as setEmojiText.
	 */
	public final void setText2(String content) {
		setEmojiText(content);
	}

	static {
		// 表情的映射名称
		emojiNames.put("坏笑", "huaixiao");
		// Keys must match the type 3 piece text exactly, since setEmojiText looks them up with
		// Map.get.
		emojiWidths.put("坏笑", 4);
		emojiNames.put("么么", "meme");
		emojiWidths.put("么么", 3);
		emojiNames.put("刚巴德", "gangbade");
		emojiWidths.put("刚巴德", 2);
		emojiNames.put("囧", "jiong");
		emojiWidths.put("囧", 3);
		emojiNames.put("如花", "ruhua");
		emojiWidths.put("如花", 3);
		emojiNames.put("害羞", "haixiu");
		emojiWidths.put("害羞", 9);
		emojiNames.put("心碎", "xinsui");
		emojiWidths.put("心碎", 6);
		emojiNames.put("怒", "nu");
		emojiWidths.put("怒", 9);
		emojiNames.put("思考", "sikao");
		emojiWidths.put("思考", 2);
		emojiNames.put("抓狂", "zhuakuang");
		emojiWidths.put("抓狂", 10);
		emojiNames.put("拒绝", "jujue");
		emojiWidths.put("拒绝", 2);
		emojiNames.put("得意", "deyi");
		emojiWidths.put("得意", 2);
		emojiNames.put("星星眼", "xinxinyan");
		emojiWidths.put("星星眼", 5);
		emojiNames.put("晕死", "yunsi");
		emojiWidths.put("晕死", 4);
		emojiNames.put("汗", "han");
		emojiWidths.put("汗", 2);
		emojiNames.put("泪", "lei");
		emojiWidths.put("泪", 1);
		emojiNames.put("泪汪汪", "leiwangwang");
		emojiWidths.put("泪汪汪", 9);
		emojiNames.put("流泪", "liulei");
		emojiWidths.put("流泪", 12);
		emojiNames.put("猥琐", "weisuo");
		emojiWidths.put("猥琐", 4);
		emojiNames.put("猪头", "zhutou");
		emojiWidths.put("猪头", 2);
		emojiNames.put("白菜", "baicai");
		emojiWidths.put("白菜", 6);
		emojiNames.put("笑", "xiao");
		emojiWidths.put("笑", 2);
		emojiNames.put("色色", "sese");
		emojiWidths.put("色色", 2);
		emojiNames.put("调皮", "tiaopi");
		emojiWidths.put("调皮", 6);
		emojiNames.put("财迷", "caimi");
		emojiWidths.put("财迷", 3);
		emojiNames.put("转眼珠", "zhuanyanzhu");
		emojiWidths.put("转眼珠", 8);
		emojiNames.put("鄙视", "bishi");
		emojiWidths.put("鄙视", 2);
		emojiNames.put("酷", "ku");
		emojiWidths.put("酷", 3);
		emojiNames.put("长草", "zhangcao");
		emojiWidths.put("长草", 7);
		emojiNames.put("问号", "wenhao");
		emojiWidths.put("问号", 2);
		emojiNames.put("飞吻", "feiwen");
		emojiWidths.put("飞吻", 6);
		emojiNames.put("骷髅", "kulou");
		emojiWidths.put("骷髅", 1);
		emojiNames.put("小红心", "xiaohongxin");
		emojiWidths.put("小红心", 1);
	}
}
