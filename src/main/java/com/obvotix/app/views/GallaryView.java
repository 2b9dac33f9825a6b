/*
 * A three-column waterfall image grid drawn inside a parent ScrollView. setItems puts each Tweet
 * in the currently shortest column and sizes it from the picture's aspect ratio. onMeasure reports
 * the tallest column as the view's height and picks a picture size mode. onDraw uses the parent's
 * scroll position to find visible items; for each one drawColumn draws a cached bitmap, decodes
 * bytes from the shared imageBytes map, or queues a download on a three-thread pool through
 * loadImage. The bitmap cache is kept near MAX_CACHE by evicting the loaded item farthest from the
 * viewport, and hit rectangles are rebuilt each draw for findItemAt.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.obvotix.app.AppConstants;
import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.activity.BaseActivity;
import com.obvotix.app.helper.DiskCache;
import com.obvotix.app.helper.Logger;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.Tweet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GallaryView extends ScrollView
{

	/**
	 * Once the bitmap cache holds more than this many entries, one is evicted before each new
	 * bitmap is added.
	 */
	private static final int MAX_CACHE = 16;
	/**
	 * Static, so it is shared by every GallaryView; drawColumn decodes from it by URL and drops
	 * entries on decode failure or when far away.
	 */
	public static WeakHashMap imageBytes = new WeakHashMap();
	private ExecutorService executor;
	private ArrayList dataItems = new ArrayList();
	private ArrayList leftColumn = new ArrayList();
	private ArrayList centerColumn = new ArrayList();
	private ArrayList rightColumn = new ArrayList();
	/**
	 * URLs whose download has already been queued, so loadImage does not queue them twice.
	 */
	private HashSet loadingUrls = new HashSet();
	private WeakHashMap bitmapCache = new WeakHashMap();
	/**
	 * Items that have gone through a decode attempt; evictFarthest chooses its victim from this
	 * list.
	 */
	private ArrayList loadedSlots = new ArrayList();
	/**
	 * Running bottom, in pixels, of each column while setItems lays items out.
	 */
	private int leftHeight = 0;
	private int centerHeight = 0;
	private int rightHeight = 0;
	private int spacing = 0;
	/**
	 * Set by onMeasure; 1 selects big or small picture URLs, and any other value selects small or
	 * medium ones.
	 */
	private int columnMode = 0;
	int columnCount = 0;
	/**
	 * Bottom of the tallest column; used as the measured height and for the bottom-reached check.
	 */
	private float contentHeight = 0;
	private int scrollOffset = 0;
	private int defaultHeight = 800;
	private int defaultWidth = 480;
	/**
	 * These defaults assume a 480 px width (144 px columns, 12 px gaps) until setItems recomputes
	 * them from the real width.
	 */
	private float columnWidth = defaultWidth * 0.3F;
	private float columnGap = defaultWidth * 0.025F;
	/**
	 * While false, onTouchEvent hands every event to the gesture detector.
	 */
	private boolean touchEnabled = false;
	private ScrollView scrollParent = null;
	/**
	 * True means the bottom-reached callback is armed; onDraw clears it after calling
	 * activity.onRefresh, and setItems sets it again.
	 */
	private boolean notifiedBottom = true;
	private BaseActivity activity = null;
	private RectF bitmapBounds = new RectF();
	private Rect bitmapBoundsRect = new Rect();
	private RectF frameBounds = new RectF();
	private Rect frameRect = new Rect();
	private RectF borderBounds = new RectF();
	private Rect borderRect = new Rect();
	private Paint bitmapPaint = new Paint();
	private Paint placeholderPaint = new Paint();
	private HashMap hitRects = new HashMap();
	Handler refreshHandler = new GallaryRedrawHandler(this);
	private GestureDetector gestureDetector = new GestureDetector(
			new GallaryGestureListener(this));

	Context context;

	public GallaryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;

	}

	public GallaryView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Finds the loaded item whose top (item.x) is farthest from the given top, then recycles and
	 * uncaches its bitmap and drops it from loadedSlots. The search uses a strict greater-than
	 * starting from 0, so nothing is removed when the list is empty or every item sits exactly at
	 * top.
	 */
	private synchronized void evictFarthest(int top)
	{
		float f = 0;
		String url = null;
		int found = -1;
		for (int i = 0; i < loadedSlots.size(); i++)
		{
			float y = ((GallaryItem) loadedSlots.get(i)).x;
			if (Math.abs(y - top) > f)
			{
				f = Math.abs(y - top);
				// The URL must be chosen the same way drawColumn chooses it, or the wrong cache
				// key would be removed.
				if (1 == columnMode)
				{
					if (((GallaryItem) loadedSlots.get(i)).model.source != null)
					{
						url = ((GallaryItem) loadedSlots.get(i)).model.source.bigPicUrl;
					} else
					{
						url = ((GallaryItem) loadedSlots.get(i)).model.smallPicUrl;
					}
				} else
				{
					if (((GallaryItem) loadedSlots.get(i)).model.source != null)
					{
						url = ((GallaryItem) loadedSlots.get(i)).model.source.smallPicUrl;
					} else
					{
						url = ((GallaryItem) loadedSlots.get(i)).model.mediumPicUrl;
					}
				}
				found = i;
			}
		}
		if (url != null)
		{
			Bitmap bitmap = (Bitmap) bitmapCache.get(url);
			bitmapCache.remove(url);
			if (bitmap != null)
			{
				bitmap.recycle();
			}
			loadedSlots.remove(found);
		}
	}

	/**
	 * columnIndex is 1-based. Visible items are drawn; an item whose bottom lies more than
	 * unloadDistance above scrollTop has its load forgotten and its bytes dropped.
	 */
	private void drawColumn(Canvas canvas, ArrayList items, int columnIndex,
			int scrollTop, int visibleHeight, int unloadDistance)
	{
		for (int i = 0; i < items.size(); i++)
		{
			GallaryItem item = (GallaryItem) items.get(i);
			String picUrl;
			if (1 == columnMode)
			{
				if (item.model.source != null)
				{
					picUrl = item.model.source.bigPicUrl;
				} else
				{
					picUrl = item.model.smallPicUrl;
				}
			} else
			{
				if (item.model.source != null)
				{
					picUrl = item.model.source.smallPicUrl;
				} else
				{
					picUrl = item.model.mediumPicUrl;
				}
			}

			float itemTop = item.x;
			float itemBottom = item.y;
			// 如果本项位于可视区域内，加载并绘制
			boolean visible = (itemTop < scrollTop && itemBottom > scrollTop)
					|| (itemTop > scrollTop && itemBottom < scrollTop
							+ visibleHeight)
					|| (itemTop < scrollTop + visibleHeight && itemBottom > scrollTop
							+ visibleHeight);
			if (visible)
			{
				// With a 480 px width, columns 1–3 span x 12–156, 168–312 and 324–468.
				bitmapBounds.set(columnGap * columnIndex + columnWidth
						* (columnIndex - 1), item.x - scrollOffset, columnGap
						* columnIndex + columnWidth * columnIndex, item.y
						- scrollOffset);
				item.bounds.set((int) (columnGap * columnIndex + columnWidth
						* (columnIndex - 1)), (int) (item.x - scrollOffset),
						(int) (columnGap * columnIndex + columnWidth
								* columnIndex), (int) (item.y - scrollOffset));

				if (bitmapCache.containsKey(picUrl))
				{
					Bitmap b = (Bitmap) bitmapCache.get(picUrl);
					// The bitmap is stretched into the bounds, then a gray stroke rectangle
					// starting 1 px up and left draws its border.
					canvas.drawBitmap(b, null, bitmapBounds, bitmapPaint);
					canvas.drawRect(bitmapBounds.left - 1, bitmapBounds.top
							- 1, bitmapBounds.right, bitmapBounds.bottom,
							bitmapPaint);
					registerHitRect(item.bounds, item);
					continue;
				}

				byte[] imgData = (byte[]) imageBytes.get(picUrl);
				if (imgData != null && imgData.length > 0)
				{
					// Scales to the column width and keeps the aspect ratio; a 600×400 image in a
					// 144 px column becomes 144×96 through integer math.
					int newWidth = (int) columnWidth;
					Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0,
							imgData.length);
					Bitmap newBitmap = null;
					if (bitmap != null)
					{
						newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth,
								newWidth * bitmap.getHeight()
										/ bitmap.getWidth(), true);
						if (newBitmap != bitmap)
							bitmap.recycle();
					}
					bitmapBounds.set(columnGap * columnIndex + columnWidth
							* (columnIndex - 1), item.x - scrollOffset,
							columnGap * columnIndex + columnWidth * columnIndex,
							item.y - scrollOffset);
					if (newBitmap != null)
					{
						canvas.drawBitmap(newBitmap, null, bitmapBounds,
								bitmapPaint);
						canvas.drawRect(bitmapBounds.left - 1,
								bitmapBounds.top - 1, bitmapBounds.right,
								bitmapBounds.bottom, bitmapPaint);
						// Eviction runs before the insert, and only when the cache already holds
						// more than MAX_CACHE entries.
						if (bitmapCache.size() > MAX_CACHE)
						{
							evictFarthest(scrollTop);
						}
						bitmapCache.put(picUrl, newBitmap);
						loadedSlots.add(item);
						registerHitRect(item.bounds, item);
					} else
					{
						// Decoding failed: draw the white placeholder and drop the URL from
						// DiskCache and imageBytes.
						canvas.drawRect(bitmapBounds, placeholderPaint);
						canvas.drawRect(bitmapBounds.left - 1,
								bitmapBounds.top - 1, bitmapBounds.right,
								bitmapBounds.bottom, bitmapPaint);
						DiskCache.remove(picUrl);
						loadedSlots.add(item);
						imageBytes.remove(picUrl);
						registerHitRect(item.bounds, item);
					}
				} else
				{
					// No bytes yet: queue a download, which loadingUrls deduplicates, and draw a
					// placeholder in the meantime.
					loadImage(picUrl, true);
					canvas.drawRect(bitmapBounds, placeholderPaint);
					canvas.drawRect(bitmapBounds.left - 1, bitmapBounds.top - 1,
							bitmapBounds.right, bitmapBounds.bottom,
							bitmapPaint);
					registerHitRect(item.bounds, item);
				}
			} else if (scrollTop - itemBottom > unloadDistance)
			{
				// 卸载远的图片，释放内存
				loadImage(picUrl, false);
				imageBytes.remove(picUrl);
			}
		}
	}

	/**
	 * 设置控件的点击矩形范围 
	 * @param rect
	 * @param model
	 */
	private void registerHitRect(Rect rect, GallaryItem model)
	{
		this.hitRects.put(rect, model);
	}

	/**
	 * 根据触摸点查询项
	 * @param x 触摸点
	 * @param y 触摸点
	 * @return 项对象
	 */
	public final GallaryItem findItemAt(int x, int y)
	{
		// Does a linear scan and returns the first rectangle containing the point in HashMap
		// order, or null. The rectangles are in this view's own coordinates.
		Iterator i = hitRects.keySet().iterator();
		while (i.hasNext())
		{
			Rect rect = (Rect) i.next();
			if (rect.contains(x, y))
			{
				GallaryItem item = (GallaryItem) hitRects.get(rect);
				return item;
			}
		}
		return null;
	}

	/**
	 * 停止图片加载线程
	 */
	public final void shutdownLoader()
	{
		synchronized (context)
		{
			if (executor != null)
			{
				// shutdownNow interrupts running loads and discards queued ones; the pool is set
				// to null so the next loadImage builds a new one.
				executor.shutdownNow();
				executor = null;
			}
		}
		refreshHandler.removeMessages(100001);
	}

	/**
	 * 设置ScrollView父View
	 * @param scrollView
	 */
	public final void setScrollParent(ScrollView scrollView)
	{
		this.scrollParent = scrollView;
	}

	/**
	 * 设置所属Activity
	 * @param activity
	 */
	public final void setActivity(BaseActivity activity)
	{
		this.activity = activity;
	}

	private ImageLoadTask loadTask;

	@SuppressWarnings("unchecked")
	public final synchronized void loadImage(String url, boolean flag)
	{
		// true queues a download unless one is already queued for the URL; false only forgets the
		// URL.
		if (flag)
		{
			if (!loadingUrls.contains(url))
			{
				loadTask = new ImageLoadTask(this, url);
				if (executor == null)
				{
					// The pool is created lazily with three threads, so at most three downloads
					// run at once.
					executor = Executors.newFixedThreadPool(3);
				}
				executor.execute(loadTask);
				loadingUrls.add(url);
			}
		} else
		{
			loadingUrls.remove(url);
		}
	}

	/**
	 * 设置要显示的数据项，按三栏中最短的一栏依次排列
	 */
	public final void setItems(ArrayList items, int columnCount)
	{
		placeholderPaint.setStyle(Paint.Style.FILL);
		placeholderPaint.setAntiAlias(true);
		placeholderPaint.setColor(Color.rgb(255, 255, 255));
		bitmapPaint.setStyle(Paint.Style.STROKE);
		bitmapPaint.setColor(Color.rgb(221, 221, 221));
		dataItems = items;
		this.columnCount = columnCount;
		// Needs the view to be laid out already; with width 0 every item gets zero width and zero
		// height.
		int width = getWidth();
		columnWidth = 0.3F * width;

		columnGap = width * 0.025F;
		leftHeight = 0;
		centerHeight = 0;
		rightHeight = 0;
		contentHeight = 0.0F;
		leftColumn.clear();
		centerColumn.clear();
		rightColumn.clear();

		for (int i = 0; i < dataItems.size(); i++)
		{
			int pos = -1;
			// Shortest column wins. Left wins any tie, center beats right on a tie only when it is
			// strictly shorter than left, and right must be strictly shortest.
			if (leftHeight <= centerHeight && leftHeight <= rightHeight)
			{
				pos = 1;
			} else if (centerHeight < leftHeight && centerHeight <= rightHeight)
			{
				pos = 2;
			} else if (rightHeight < leftHeight && rightHeight < centerHeight)
			{
				pos = 3;
			}
			Tweet tweet = (Tweet) dataItems.get(i);
			if (pos == 1)
			{
				// Items are stacked with a 10 px gap. For example, with center at 250, a 600×400
				// picture in a 144 px column gets top 260 and bottom 356.
				leftHeight += 10;
				float tempHeight = this.columnWidth / tweet.picWidth * tweet.picHeight
						+ leftHeight;
				GallaryItem tempItem = new GallaryItem(this, tweet, leftHeight,
						tempHeight);
				// Column heights are truncated to whole pixels after each item.
				leftHeight = (int) tempItem.y;
				contentHeight = Math.max(leftHeight, contentHeight);
				this.leftColumn.add(tempItem);
			} else if (pos == 2)
			{
				centerHeight += 10;
				float tempHeight = this.columnWidth / tweet.picWidth * tweet.picHeight
						+ centerHeight;
				GallaryItem tempItem = new GallaryItem(this, tweet, centerHeight,
						tempHeight);
				centerHeight = (int) tempItem.y;
				contentHeight = Math.max(centerHeight, contentHeight);
				this.centerColumn.add(tempItem);
			} else if (pos == 3)
			{
				rightHeight += 10;
				float tempHeight = this.columnWidth / tweet.picWidth * tweet.picHeight
						+ rightHeight;
				GallaryItem tempItem = new GallaryItem(this, tweet, rightHeight,
						tempHeight);
				rightHeight = (int) tempItem.y;
				contentHeight = Math.max(rightHeight, contentHeight);
				this.rightColumn.add(tempItem);
			} else
			{
				Logger.error("HotView measure error: " + tweet.content);
			}
		}
		// requestLayout makes onMeasure report the new contentHeight.
		requestLayout();
		invalidate();
		notifiedBottom = true;
	}

	/**
	 * 重置列表显示
	 */
	public final void reset()
	{
		// Recycles every cached bitmap and clears the shared imageBytes, affecting all instances;
		// dataItems and loadingUrls are left as they are.
		leftColumn.clear();
		centerColumn.clear();
		rightColumn.clear();
		leftHeight = 0;
		centerHeight = 0;
		rightHeight = 0;
		contentHeight = 0.0F;
		Iterator keys = bitmapCache.keySet().iterator();

		while (true)
		{
			if (!keys.hasNext())
			{
				bitmapCache.clear();
				imageBytes.clear();
				loadedSlots.clear();
				return;
			}
			Bitmap bitmap = (Bitmap) bitmapCache.get((String) keys.next());
			if (bitmap != null)
				bitmap.recycle();
		}
	}

	/**
	 * onDraw绘制大图、小图时调用	 
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Only items drawn in this pass can be hit by findItemAt.
		hitRects.clear();
		// setScrollParent must have been called before the first draw.
		scrollOffset = (int) (scrollParent.getScrollY() * 1F);
		// Converts the parent's scroll position to this view's coordinates by subtracting this
		// view's top, plus a 3 dp margin.
		int offset = scrollOffset - getTop() + UriRouter.dipToPx(context, 3);
		if (contentHeight > scrollParent.getHeight())
		{
			// Fires once, and only when content is taller than the parent; with contentHeight 3000
			// and parent height 800 it fires at scrollY 2200.
			if (scrollParent.getHeight() + scrollOffset >= contentHeight
					&& notifiedBottom)
			{
				notifiedBottom = false;
				if (activity != null)
				{
					activity.onRefresh();
				}
			}
		}
		// Zeroed so that drawColumn places items at their own content coordinates; the canvas
		// already moves with the parent's scroll.
		scrollOffset = 0;
		int visibleHeight = scrollParent.getHeight();
		// Items more than seven screen heights above the window are unloaded.
		int unloadDistance = visibleHeight * 7;
		drawColumn(canvas, leftColumn, 1, offset, visibleHeight,
				unloadDistance);
		drawColumn(canvas, centerColumn, 2, offset, visibleHeight,
				unloadDistance);
		drawColumn(canvas, rightColumn, 3, offset, visibleHeight,
				unloadDistance);
	}

	/**
	 * 测量控件大小并确定分栏模式
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = AppConstants.minWidth;
		// The superclass result is replaced: width comes from AppConstants.minWidth and height
		// from contentHeight.
		setMeasuredDimension(width, (int) contentHeight);
		int visualMode = SettingsPrefs.getNetModel(context);		
		// Narrow widths or net model 0 force mode 2, and model 1 gives mode 1; any other model
		// keeps the current mode.
		if (width <= 479 || visualMode == 0)
		{
			columnMode = 2;			
		} else if (visualMode == 1)
		{
			columnMode = 1;
		}		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!touchEnabled)
		{
			gestureDetector.onTouchEvent(event);
		}
		// Every event is consumed and ScrollView's own handling is skipped, so scrolling comes
		// only from the parent.
		return true;
	}
}
