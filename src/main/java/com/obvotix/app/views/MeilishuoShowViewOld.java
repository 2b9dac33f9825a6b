/*
 * Lays out and draws a string as wrapped lines of coloured text runs and animated emoji, and maps
 * taps on some runs back to their items. A MarkupParser splits the text into tokens, and
 * layoutItems turns them into ShowItemData entries in items, giving each a line, an x position, a
 * width and a baseline, and records tap rectangles in hitRegions. onMeasure sizes the view from
 * the screen width and runs the layout, caching the result for the current text, while onDraw
 * paints the items and keeps invalidating while emoji animate. Emoji bitmaps are cached in a
 * static map shared by every instance and keyed by drawable resource id. setText or setTextAndMode
 * may only be called once the view has a parent.
 */
package com.obvotix.app.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obvotix.StyleableIds;
import com.obvotix.app.ScreenConfig;
import com.obvotix.app.helper.Logger;
import com.obvotix.app.helper.ResourceLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MeilishuoShowViewOld extends View {

	/**
	 * Emoji label to drawable base name; it must hold the same keys as emojiFrameCounts, because
	 * layoutItems reads the frame count only after finding the label here.
	 */
	private static Map emojiNames;
	/**
	 * Emoji label to number of animation frames; frames are numbered from 1 up to this count.
	 */
	private static Map emojiFrameCounts;
	/**
	 * Scaled emoji bitmaps keyed by drawable resource id, filled lazily by onDraw.
	 */
	private static Map emojiBitmaps;
	/**
	 * Last full-size bitmap decoded by onDraw; it is recycled before the next decode unless it
	 * became the cached bitmap itself.
	 */
	private static Bitmap decodedBitmap;
	private int textColor = Color.WHITE;
	/**
	 * Positioned ShowItemData entries rebuilt by each layoutItems call and read by onDraw and
	 * findItemAt.
	 */
	private ArrayList items = new ArrayList();
	private Paint basePaint = null;
	private Paint textPaint = null;
	private int textSize = 16;
	private int iconSize = 32;
	private int lineHeight = 30;
	private int viewWidth = 480;
	private int layoutHeight = 40;
	private float startX = 40.0F;
	private float baseWidth = 760F;
	private float margin = 20.0F;
	/**
	 * viewWidth / 480, set in onMeasure; a 480-pixel-wide view gives 1.0 and scales the line
	 * offsets used in layout.
	 */
	private float scale = 0.0F;
	/**
	 * Right edge for wrapping, 86% of viewWidth; a text run or emoji reaching it moves to a new
	 * line.
	 */
	private float wrapWidth = 0.0F;
	private float spacing = 1.0F;
	private float ratio = 1.0F;
	private String text = null;
	/**
	 * Text that the cached layoutHeight was computed for; onMeasure skips layout while text equals
	 * it.
	 */
	private String measuredText = null;
	/**
	 * 1 narrows the view to 95% of the screen width in onMeasure; any other value uses the full
	 * width.
	 */
	private int mode = 0;
	/**
	 * Tap rectangles for text runs of kinds 2, 4 and 5, each mapped to its item.
	 */
	private HashMap hitRegions = new HashMap();
	private GestureDetector gestureDetector = new GestureDetector(new ShowViewGestureListener(this));
	Context context;

	public MeilishuoShowViewOld(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Index 0 of the styleable array gives the colour for kind-1 text, with white when it is
		// absent.
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, StyleableIds.attrsSecond);
		this.textColor = typedArray.getColor(0, Color.WHITE);
		this.basePaint = new Paint();
		this.textPaint = new Paint();
		this.textPaint.setColor(Color.BLACK);
		this.textPaint.setAntiAlias(true);
	}

	public MeilishuoShowViewOld(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, StyleableIds.attrsSecond);
		this.textColor = typedArray.getColor(0, Color.WHITE);
		this.basePaint = new Paint();
		this.textPaint = new Paint();
		this.textPaint.setColor(Color.BLACK);
		this.textPaint.setAntiAlias(true);
	}

	// Splits the text into positioned items (text runs and emoji), wrapping
	// lines at wrapWidth, and returns the resulting content height.
	private int layoutItems() {
		// Layout starts from scratch, so no items from the previous text remain.
		this.items.clear();
		MarkupParser parser = new MarkupParser(this, this.text);
		// i1 is the current line index; it ends as the last line used, so lines run from 0 to i1.
		int i1 = 0;
		// x is the next free horizontal position on the current line.
		float x = this.startX;
		while (parser.hasNext()) {
			OldShowItem token = parser.next();
			// Kinds 1, 2, 4 and 5 are text runs and kind 3 is an emoji; tokens of any other kind
			// are dropped.
			if (((token.count != 1) && (token.count != 2)) && (token.count != 4) && (token.count != 5)) {
				if (token.count == 3) {
					// the emoji does not fit on the current line
					if (this.iconSize + x > this.wrapWidth) {
						i1++;
						x = this.startX;
					}
					Log.w("MeilishuoView", "token: " + token.label);
					ShowItemData emojiItem = new ShowItemData(this);
					emojiItem.id = token.count;
					emojiItem.discount = x;
					// An emoji is always iconSize wide; on every item, discount holds its x start
					// and rating its width.
					x = this.iconSize;
					emojiItem.rating = x;
					emojiItem.imageUrl = token.label;
					emojiItem.type = i1;
					// Known labels get a drawable name, frame 1 and the current time so animation
					// starts now; unknown labels get title "-1", which onDraw skips although the
					// emoji still takes up space.
					if (emojiNames.containsKey(token.label)) {
						emojiItem.title = ((String) emojiNames.get(token.label));
						emojiItem.likeCount = 1;
						emojiItem.timestamp = System.currentTimeMillis();
						emojiItem.commentCount = ((Integer) emojiFrameCounts.get(token.label))
								.intValue();
					} else {
						emojiItem.title = "-1";
					}
					this.items.add(emojiItem);
					x = emojiItem.discount + emojiItem.rating;
				}
			} 
			else {
				String str = token.label;
				int num = str.length();
				String title = "";

				// Characters are added one at a time; when the run plus the next character would
				// reach wrapWidth, the run so far is emitted and that character starts the next
				// line at startX. With x = 9.6 and wrapWidth 412.8, a run is cut once its next
				// width would be 403.2 or more.
				for (int m = 0; m < num; m++) {
					char Char = str.charAt(m);
					float font = this.textPaint.measureText(new StringBuilder(String.valueOf(title))
							.append(Char).toString());
					if (font + x >= this.wrapWidth) {
						ShowItemData item = new ShowItemData(this);
						item.id = token.count;
						item.discount = x;
						x = this.textPaint.measureText(title);
						item.rating = x;
						item.imageUrl = title;
						// Every piece of a split token keeps the whole token text in userName.
						item.userName = str;
						item.type = i1;
						this.items.add(item);
						i1++;
						title = "" + Char;
						x = this.startX;
					} else {
						title = "" + title + Char;
					}
				}
					// The remaining characters form the token's last piece, left on the current
					// line.
					ShowItemData item = new ShowItemData(this);
					item.id = token.count;
					item.discount = x;
					x = this.textPaint.measureText(title);
					item.rating = x;
					item.imageUrl = title;
					item.userName = str;
					item.type = i1;
					this.items.add(item);
					// Kind-2 tokens longer than two characters start a ContentLoadThread with the
					// item and the token's inner text.
					if ((token.count == 2) && (item.userName != null) && (item.userName.length() > 2)) {
						// strip the first and last character of the token
						String name = item.userName.substring(1, item.userName.length() - 1);
	                    new ContentLoadThread(this, item, name).start();
	                }
					// The next token continues right after this piece, with no gap.
					x = item.discount + item.rating;	
			}
		}
		// Every line from 0 to i1 needs an entry, because the loop below unboxes each one.
		HashMap lineHasEmoji = new HashMap();
		for (int i2 = 0; i2 <= i1; i2++) {
			lineHasEmoji.put(Integer.valueOf(i2), false);
		}
		for (int i2 = 0; i2 < this.items.size(); i2++) {
			if (((ShowItemData) this.items.get(i2)).id == 3) {
				lineHasEmoji.put(Integer.valueOf(((ShowItemData) this.items.get(i2)).type),
						true);
			}
		}
		// lines containing emoji are taller than plain text lines
		float lineY = 10.0F * this.scale;
		int i4 = 0;
		while (i4 <= i1) {
			if (((Boolean) lineHasEmoji.get(Integer.valueOf(i4))).booleanValue()) {
				lineY += 40.0F * this.scale;
			} else {
				lineY += this.lineHeight;
			}
			for (int i3 = 0; i3 < this.items.size(); i3++) {
				if (((ShowItemData) this.items.get(i3)).type == i4) {
					if (((ShowItemData) this.items.get(i3)).id == 3)
						((ShowItemData) this.items.get(i3)).price = (lineY + 4.0F
								* this.scale);
					else
						((ShowItemData) this.items.get(i3)).price = lineY;
				}
			}
			i4++;
		}
		// Half a line is added below the last baseline using integer division; in that example 80
		// + 15 gives 95.
		float height = lineY + this.lineHeight / 2;
		// Each tap rectangle reaches 40 px left and right of a run, 15 px above its baseline and
		// lineHeight + 15 px below it.
		this.hitRegions.clear();
		for (int i5 = 0; i5 < this.items.size(); i5++) {
			ShowItemData item = (ShowItemData) this.items.get(i5);
			if (item.id == 2) {
				addHitRegion(new Rect((int) item.discount - 40,
						(int) item.price - 15, (int) (item.discount + item.rating + 40.0F),
						(int) (item.price + this.lineHeight + 15.0F)),
						item);
			} else if (item.id == 4) {
				addHitRegion(new Rect((int) item.discount - 40,
						(int) item.price - 15, (int) (item.discount + item.rating + 40.0F),
						(int) (item.price + this.lineHeight + 15.0F)),
						item);
			
			} else if (item.id == 5) {
				addHitRegion(new Rect((int) item.discount - 40,
						(int) item.price - 15, (int) (item.discount + item.rating + 40.0F),
						(int) (item.price + this.lineHeight + 15.0F)),
						item);
			}
		}
		return (int) height;
	}

	private void addHitRegion(Rect r, ShowItemData item) {
		this.hitRegions.put(r, item);
	}

	/**
	 * Returns the item for the first rectangle containing the point in the map's iteration order,
	 * which is unspecified when rectangles overlap, or null when none contains it.
	 */
	public final ShowItemData findItemAt(int x, int y) {
		Set set = hitRegions.keySet();
		for (Object rect : set) {
			if (((Rect) rect).contains(x, y)) {
				return (ShowItemData) hitRegions.get(rect);
			}
		}

		return null;
	}

	public final void setText(String text) {
		setTextAndMode(text, 0);
	}

	/**
	 * measure(0, 0) requests a measurement with unspecified specs so onMeasure can lay out the new
	 * text; getParent() must not be null here.
	 */
	public final void setTextAndMode(String text, int mode) {
		this.text = text;
		this.mode = mode;
		measure(0, 0);
		getParent().requestLayout();
		invalidate();
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean flag = false;
		for (int i1 = 0; i1 < items.size() ; i1++) {
			ShowItemData item = (ShowItemData) items.get(i1);
			// Kind 1 uses textColor from the layout attribute, while kinds 2, 4 and 5 share one
			// fixed colour.
			if (item.id == 1) {
				textPaint.setColor(textColor);
				canvas.drawText(item.imageUrl, item.discount, item.price, textPaint);
			} else if (item.id == 2) {
				textPaint.setColor(-230746);
				canvas.drawText(item.imageUrl, item.discount, item.price, textPaint);
			} else if (item.id == 4) {
				textPaint.setColor(-230746);
				canvas.drawText(item.imageUrl, item.discount, item.price, textPaint);
			} else if (item.id == 5) {
				textPaint.setColor(-230746);
				canvas.drawText(item.imageUrl, item.discount, item.price, textPaint);
			} else if (item.id == 3)
				try {
					textPaint.setColor(Color.BLACK);
					// Unknown emoji draw nothing and do not keep the redraw loop running.
					if (item.title.equals("-1"))
						continue;
					flag = true;
					// advance the emoji animation frame every 200 ms
					long now = System.currentTimeMillis();
					// Frames cycle through 1..commentCount: after the last frame the count wraps
					// to 0 and the increment makes it 1. With 4 frames the sequence is 1, 2, 3, 4,
					// 1, each frame lasting at least 200 ms.
					if (now > 200L + item.timestamp) {
						if (item.likeCount >= item.commentCount)
							item.likeCount = 0;
						item.likeCount = (1 + item.likeCount);
						item.timestamp = now;
					}
					// The drawable is found by a name built from title and frame, so each frame
					// needs its own resource.
					int resId = ResourceLookup.getResourceId("drawable", "biaoqing_" + item.title + "_"
							+ item.likeCount);
					Context ctx = getContext();
					int size = iconSize;
					// The first time a frame is drawn it is decoded, scaled to an iconSize square
					// and cached for all instances.
					if (!emojiBitmaps.containsKey(resId)) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither = true;
						if ((decodedBitmap != null) && (!decodedBitmap.isRecycled())) {
							decodedBitmap.recycle();
						}
						decodedBitmap = BitmapFactory.decodeResource(ctx.getResources(),
								resId, options);
						if (decodedBitmap != null) {
							Bitmap scaledBitmap = Bitmap.createScaledBitmap(
									decodedBitmap, size, size, false);
							emojiBitmaps.put(Integer.valueOf(resId), scaledBitmap);
							// createScaledBitmap can return its input when no scaling is needed;
							// clearing decodedBitmap then stops the next decode from recycling the
							// cached bitmap.
							if (scaledBitmap == decodedBitmap) {
								decodedBitmap = null;
							}
						}
					}
					if (emojiBitmaps.get(Integer.valueOf(resId)) != null) {
						// The bitmap's bottom edge is placed on the item's baseline.
						canvas.drawBitmap(
								(Bitmap) emojiBitmaps.get(Integer.valueOf(resId)),
								item.discount,
								item.price
										- ((Bitmap) emojiBitmaps.get(Integer.valueOf(resId)))
												.getHeight(), textPaint);
					}
				} catch (Exception e) {
					// A failure on one emoji is printed and skipped, so the remaining items still
					// draw.
					e.printStackTrace();
				}
		}
		// keep redrawing while animated emoji are shown
		if (flag) {
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		MeasureSpec.getMode(widthMeasureSpec);
		MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(heightMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);
		// With the same text as the last layout, the cached size is reused without a new layout,
		// even if mode has changed.
		if ((measuredText != null) && (text.equals(measuredText))) {
			setMeasuredDimension(viewWidth, layoutHeight);
			return;
		}
		// The context must be an Activity; the width comes from the display, not from the measure
		// specs.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		this.viewWidth = metrics.widthPixels;
		if (this.mode == 1)
			this.viewWidth = ((int) (0.95F * this.viewWidth));
		// A 720-pixel display in mode 0 gives scale 1.5, startX 14.4 and wrapWidth 619.2.
		this.scale = (this.viewWidth / 480.0F);

		this.startX = (this.viewWidth * 0.02F);

		this.wrapWidth = (0.86F * this.viewWidth);
		this.margin = 20.0F;
		// Text size, icon size and line height come from ScreenConfig; textPaint must get the text
		// size before layoutItems measures runs.
		this.textSize = ScreenConfig.getInstance((Activity) this.context)
				.getBodySize();
		this.iconSize = ScreenConfig.getInstance((Activity) this.context)
				.getIconSize();
		this.lineHeight = ScreenConfig.getInstance((Activity) this.context)
				.getPadding();
		this.textPaint.setTextSize(this.textSize);
		this.layoutHeight = layoutItems();
		setMeasuredDimension(viewWidth, layoutHeight);
		// Recorded only after layout finishes, so a layout that throws is tried again on the next
		// measure.
		measuredText = text;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.debug("meilishuoviewold : onTouchEvent");
		if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
			event.getAction();
		}
		// Every event goes to the gesture detector and true is returned, so this view consumes the
		// whole touch sequence.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	static {
		// Both maps get the same labels, and each frame count must match the numbered drawables
		// for that name.
		emojiNames = new HashMap();
		emojiFrameCounts = new HashMap();
		emojiBitmaps = new HashMap();
		emojiNames.put("坏笑", "huaixiao");
		emojiFrameCounts.put("坏笑", Integer.valueOf(4));
		emojiNames.put("么么", "meme");
		emojiFrameCounts.put("么么", Integer.valueOf(3));
		emojiNames.put("刚巴德", "gangbade");
		emojiFrameCounts.put("刚巴德", Integer.valueOf(2));
		emojiNames.put("囧", "jiong");
		emojiFrameCounts.put("囧", Integer.valueOf(3));
		emojiNames.put("如花", "ruhua");
		emojiFrameCounts.put("如花", Integer.valueOf(3));
		emojiNames.put("害羞", "haixiu");
		emojiFrameCounts.put("害羞", Integer.valueOf(9));
		emojiNames.put("心碎", "xinsui");
		emojiFrameCounts.put("心碎", Integer.valueOf(6));
		emojiNames.put("怒", "nu");
		emojiFrameCounts.put("怒", Integer.valueOf(9));
		emojiNames.put("思考", "sikao");
		emojiFrameCounts.put("思考", Integer.valueOf(2));
		emojiNames.put("抓狂", "zhuakuang");
		emojiFrameCounts.put("抓狂", Integer.valueOf(10));
		emojiNames.put("拒绝", "jujue");
		emojiFrameCounts.put("拒绝", Integer.valueOf(2));
		emojiNames.put("得意", "deyi");
		emojiFrameCounts.put("得意", Integer.valueOf(2));
		emojiNames.put("星星眼", "xinxinyan");
		emojiFrameCounts.put("星星眼", Integer.valueOf(5));
		emojiNames.put("晕死", "yunsi");
		emojiFrameCounts.put("晕死", Integer.valueOf(4));
		emojiNames.put("汗", "han");
		emojiFrameCounts.put("汗", Integer.valueOf(2));
		emojiNames.put("泪", "lei");
		emojiFrameCounts.put("泪", Integer.valueOf(1));
		emojiNames.put("泪汪汪", "leiwangwang");
		emojiFrameCounts.put("泪汪汪", Integer.valueOf(9));
		emojiNames.put("流泪", "liulei");
		emojiFrameCounts.put("流泪", Integer.valueOf(12));
		emojiNames.put("猥琐", "weisuo");
		emojiFrameCounts.put("猥琐", Integer.valueOf(4));
		emojiNames.put("猪头", "zhutou");
		emojiFrameCounts.put("猪头", Integer.valueOf(2));
		emojiNames.put("白菜", "baicai");
		emojiFrameCounts.put("白菜", Integer.valueOf(6));
		emojiNames.put("笑", "xiao");
		emojiFrameCounts.put("笑", Integer.valueOf(2));
		emojiNames.put("色色", "sese");
		emojiFrameCounts.put("色色", Integer.valueOf(2));
		emojiNames.put("调皮", "tiaopi");
		emojiFrameCounts.put("调皮", Integer.valueOf(6));
		emojiNames.put("财迷", "caimi");
		emojiFrameCounts.put("财迷", Integer.valueOf(3));
		emojiNames.put("转眼珠", "zhuanyanzhu");
		emojiFrameCounts.put("转眼珠", Integer.valueOf(8));
		emojiNames.put("鄙视", "bishi");
		emojiFrameCounts.put("鄙视", Integer.valueOf(2));
		emojiNames.put("酷", "ku");
		emojiFrameCounts.put("酷", Integer.valueOf(3));
		emojiNames.put("长草", "zhangcao");
		emojiFrameCounts.put("长草", Integer.valueOf(7));
		emojiNames.put("问号", "wenhao");
		emojiFrameCounts.put("问号", Integer.valueOf(2));
		emojiNames.put("飞吻", "feiwen");
		emojiFrameCounts.put("飞吻", Integer.valueOf(6));
		emojiNames.put("骷髅", "kulou");
		emojiFrameCounts.put("骷髅", Integer.valueOf(1));
		emojiNames.put("小红心", "xiaohongxin");
		emojiFrameCounts.put("小红心", Integer.valueOf(1));
		decodedBitmap = null;
	}
}
