/*
 * Lays out items in three equal columns, putting each new item under the currently shortest
 * column, and loads pictures only for items whose bounds meet the visible part of the scroll view.
 * setItems and addItems compute each ViewItem's bounds, which onMeasure and onLayout then apply to
 * its frame. bindItem looks for a bitmap in a soft-reference memory cache, then the disk cache,
 * then hands the item to a five-thread fetch pool. onScrollChanged frees bitmaps of items that
 * leave the screen. setScrollView must come before adding items, and column sizes exist only after
 * the first width change.
 */
package com.obvotix.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obvotix.app.SettingsPrefs;
import com.obvotix.app.model.Tweet;
import com.obvotix.app.helper.DiskCache;
import com.obvotix.app.helper.Md5Util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WaterfallLayout extends ViewGroup
{
    private final int columnCount;
    private List items;
    /**
     * Bitmaps keyed by ViewItem.id, held through soft references registered with refQueue, so
     * entries the collector clears can be removed by evictCollected.
     */
    private Map bitmapCache;
    private ReferenceQueue refQueue;
    int columnWidth;
    /**
     * Running bottom edge of each column in pixels, including the 10-pixel gap above every item;
     * onMeasure uses the largest as the layout's height.
     */
    private int columnHeights[];
    private ExecutorService executor;
    private int columnLefts[];
    private Paint linePaint;
    /**
     * In setItems, 1 selects medium pictures and 0 small ones; updateColumns picks it from the
     * width and the stored net model.
     */
    private int columnMode;
    android.view.View.OnClickListener clickListener;
    private PhotoScrollView scrollView;
    private final int fixedMode;
    private final int autoMode;
    /**
     * Set from the caller by setItems, or to 30020 by addItems; the click runnable reads it.
     */
    int mode;
    boolean busy;
    private Context context;
    /**
     * One listener, owned by this layout, shared by every item frame.
     */
    private android.view.View.OnClickListener innerClickListener;

    public WaterfallLayout(Context context1)
    {
        super(context1);
        columnCount = 5;
        items = new ArrayList();
        bitmapCache = new HashMap();
        refQueue = new ReferenceQueue();
        columnHeights = new int[3];
        columnLefts = new int[3];
        fixedMode = 0;
        autoMode = 1;
        busy = false;
        innerClickListener = new ClickAnimationListener(this);
        context = context1;
    }

    /**
     * Keeps the first bitmap stored for an id and ignores later ones; the insert and the cleanup
     * of collected entries both run under the map's lock.
     */
    void putBitmap(int i, Bitmap bitmap)
    {
        synchronized(bitmapCache)
        {
            if(!bitmapCache.containsKey(i))
            {
                SoftReference softreference = new SoftReference(bitmap, refQueue);
                bitmapCache.put(i, softreference);
                evictCollected();
            }
            return;
        }
    }

    void loadImage(ViewItem viewitem)
    {
        // An item that already has an owner is skipped; onScrollChanged cancels that owner and
        // resets it to null when the item leaves the screen.
        if(viewitem.owner != null)
            return;
        ImageFetchTask imagefetchtask = new ImageFetchTask(this, viewitem);
        // The pool is created lazily here, including after onDetachedFromWindow has set it to
        // null.
        if(executor == null)
            executor = Executors.newFixedThreadPool(5);
        executor.execute(imagefetchtask);
    }

    /**
     * Gives the item a frame on its first call, adding it through a posted AddViewRunnable; only
     * when flag is true does it mark the item selected and fill the frame with a bitmap.
     */
    private void bindItem(ViewItem viewitem, boolean flag)
    {
        if(viewitem.frame == null)
        {
            FrameImageView frameimageview = new FrameImageView(context);
            frameimageview.setTag(viewitem);
            viewitem.frame = frameimageview;
            viewitem.frame.setOnClickListener(innerClickListener);
            AddViewRunnable binditemrunnable = new AddViewRunnable(this, viewitem);
            post(binditemrunnable);
        }
        if(!flag)
        {
            return;
        }
        viewitem.selected = true;
        Bitmap bitmap;
        // A reference whose bitmap was already cleared counts as a miss.
        if((SoftReference)bitmapCache.get(viewitem.id) != null)
            bitmap = (Bitmap)((SoftReference)bitmapCache.get(viewitem.id)).get();
        else
            bitmap = null;
        if(bitmap == null)
        {
            String s = viewitem.title;
            // The disk key is the MD5 hex of title, which setItems fills with the chosen picture
            // URL.
            String s1 = new String(Md5Util.md5Hex(s.getBytes()));
            byte abyte0[];
            // 先从磁盘缓存读取
            if(DiskCache.exists2(s1))
            {
                abyte0 = DiskCache.load(s1);
                // An empty disk entry is deleted and treated as a miss.
                if(abyte0 == null || abyte0.length == 0)
                    DiskCache.remove(s1);
            } else
            {
                abyte0 = null;
            }
            if(abyte0 != null && abyte0.length != 0)
            {
                Bitmap bitmap1 = decodeScaled(abyte0, columnWidth);
                // Disk bytes that do not decode are deleted, and the picture is fetched again.
                if(bitmap1 == null)
                {
                    DiskCache.remove(new String(Md5Util.md5Hex(viewitem.title.getBytes())));
                    loadImage(viewitem);
                } else
                {
                    putBitmap(viewitem.id, bitmap1);
                    viewitem.frame.setBitmap(bitmap1);
                }
            } else
            {
                loadImage(viewitem);
            }
        } else
        {
            viewitem.frame.setBitmap(bitmap);
        }
    }

    static Bitmap decodeScaled(byte abyte0[], int i)
    {
        // Returns null when the bytes do not decode.
        Bitmap bitmap = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length);
        Bitmap bitmap1;
        if(bitmap != null)
        {
            // Scales the bitmap to width i and keeps its aspect ratio: 400x600 at width 200
            // becomes 200x300. The source bitmap is recycled afterwards unless it is returned as is.
            bitmap1 = Bitmap.createScaledBitmap(bitmap, i, bitmap.getHeight() * i / bitmap.getWidth(), true);
            if(bitmap1 != bitmap)
                bitmap.recycle();
        } else
        {
            bitmap1 = null;
        }
        return bitmap1;
    }

    /**
     * Drains refQueue. For each cleared reference, it scans the map for the entry holding that
     * same reference object and removes its key; it returns once the queue is empty. Its only
     * caller, putBitmap, runs it under the bitmapCache lock.
     */
    private void evictCollected()
    {
        do
        {
            SoftReference softreference = (SoftReference)refQueue.poll();
            int i;
            if(softreference != null)
            {
                i = -1;
                Iterator iterator = bitmapCache.entrySet().iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                    if(entry.getValue() == softreference)
                    {
                        i = ((Integer)entry.getKey()).intValue();
                        break;
                    }
                } while(true);
            } else
            {
                return;
            }
            if(i != -1)
                bitmapCache.remove(Integer.valueOf(i));
        } while(true);
    }

    /**
     * Derives column geometry from width i: four 10-pixel gaps and three columns. For example, i =
     * 480 gives columnWidth 146 and left edges 10, 166 and 322. Column heights restart at zero.
     */
    private void updateColumns(int i)
    {
        columnWidth = (i - 40) / 3;
        for(int j = 0; j < 3; j++)
            columnHeights[j] = 0;

        for(int j = 0; j < 3; j++)
            columnLefts[j] = (j + 1) * 10 + columnWidth * j;

        int k = SettingsPrefs.getNetModel(getContext());
        // A width above 479 with net model 1 picks small pictures (mode 0); a width of 479 or
        // less, or net model 0, picks medium ones (mode 1); any other net model leaves the mode
        // unchanged.
        if(i > 479 && k != 0)
        {
            if(k == 1)
                columnMode = 0;
        } else
        {
            columnMode = 1;
        }
        linePaint = new Paint();
        linePaint.setColor(-2236963);
        linePaint.setStyle(android.graphics.Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.0F);
    }

    /**
     * Converts the scroll offset i into this layout's own vertical coordinates, one viewport high.
     * With getTop() 100 and an 800-pixel viewport, i = 40 gives 0 to 740, and i = 300 gives 200 to
     * 1000.
     */
    private Rect getVisibleRect(int i)
    {
        int j = getTop();
        int k = scrollView.getHeight();
        if(i < j)
        {
            j = k - (j - i);
            i = 0;
        } else
        {
            i -= j;
            j = k + i;
        }
        return new Rect(getLeft(), i, getRight(), j);
    }

    /**
     * Empties the layout and scrolls to the top while the load-more listener is detached, then
     * restores the listener; the memory bitmap cache is kept.
     */
    public final void reset()
    {
        ScrollStateCallback scrollstatecallback = scrollView.getLoadMoreListener();
        scrollView.setLoadMoreListener(null);
        scrollView.scrollTo(0, 0);
        items.clear();
        updateColumns(getWidth());
        if(executor != null)
        {
            // shutdownNow interrupts running fetches; a new pool replaces the old one only if one
            // existed, otherwise loadImage creates it later.
            executor.shutdownNow();
            executor = Executors.newFixedThreadPool(5);
        }
        removeAllViews();
        busy = false;
        scrollView.setLoadMoreListener(scrollstatecallback);
    }

    /**
     * i is the scroll view's current offset. Selected items that no longer meet the visible rect
     * lose their bitmap and pending fetch; unselected items that now meet it are bound with flag
     * true.
     */
    public final void onScrollChanged(int i)
    {
        Rect rect = getVisibleRect(i);
        Iterator iterator = items.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            ViewItem viewitem = (ViewItem)iterator.next();
            if(viewitem.selected && !Rect.intersects(rect, viewitem.bounds))
            {
                viewitem.selected = false;
                if(viewitem.owner != null)
                {
                    ImageFetchTask.cancel(viewitem.owner);
                    viewitem.owner = null;
                }
                viewitem.frame.setBitmap(null);
            }
            if(!viewitem.selected && Rect.intersects(rect, viewitem.bounds))
                bindItem(viewitem, true);
        } while(true);
    }

    public final void setOnItemClickListener(android.view.View.OnClickListener onclicklistener)
    {
        clickListener = onclicklistener;
    }

    public final void setScrollView(PhotoScrollView photoscrollview)
    {
        scrollView = photoscrollview;
    }

    /**
     * Places ViewItems that already carry their width and height, and sets mode to 30020.
     */
    public final void addItems(List list)
    {
        mode = 30020;
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            ViewItem viewitem = (ViewItem)iterator.next();
            Rect rect = new Rect();
            // 放入当前最短的一列
            int j = columnHeights[0];
            int k = 0;
            // Picks the shortest column, and ties go to the lower index because the test is
            // strict: heights 300, 250 and 250 choose column 1.
            for(int i = 1; i < columnHeights.length; i++)
            {
                if(j > columnHeights[i])
                {
                    j = columnHeights[i];
                    k = i;
                }
            }
            // The 10 added here is the gap above the item, so its top is the column's old height
            // plus 10.
            columnHeights[k] += 10;
            rect.left = columnLefts[k];
            rect.top = columnHeights[k];
            rect.right = viewitem.width + columnLefts[k];
            rect.bottom = columnHeights[k] + viewitem.height;
            viewitem.bounds = rect;
            columnHeights[k] += viewitem.height;
            items.add(viewitem);
            // Only items already on screen get a bitmap now; the rest get a bare frame until
            // onScrollChanged reaches them.
            bindItem(viewitem, Rect.intersects(getVisibleRect(scrollView.getScrollY()), viewitem.bounds));
        }
    }

    /**
     * Turns posts into ViewItems scaled to the column width, using the source post's picture when
     * one is present, and places them the same way addItems does.
     */
    public final void setItems(List list, int i)
    {
        mode = i;
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            Tweet tweet = (Tweet)iterator.next();
            String s;
            if(columnMode == 1)
            {
                if(tweet.source == null)
                    s = tweet.mediumPicUrl;
                else
                    s = tweet.source.mediumPicUrl;
            } else
            if(columnMode == 0)
            {
                if(tweet.source == null)
                    s = tweet.smallPicUrl;
                else
                    s = tweet.source.smallPicUrl;
            } else
            {
                s = "";
            }
            boolean flag = false;
            // A post whose id already matches an item's imageUrl is skipped, so repeated pages add
            // no duplicates; each check walks all current items.
            for(Iterator iterator1 = items.iterator(); iterator1.hasNext();)
            {
                if(TextUtils.equals(((ViewItem)iterator1.next()).imageUrl, tweet.twitterId))
                {
                    flag = true;
                    break;
                }
            }
            if(flag)
                continue;
            ViewItem viewitem = new ViewItem();
            double d;
            double d1;
            if(tweet.source == null)
                d = tweet.picWidth;
            else
                d = tweet.source.picWidth;
            if(tweet.source == null)
                d1 = tweet.picHeight;
            else
                d1 = tweet.source.picHeight;
            viewitem.width = columnWidth;
            // Keeps the aspect ratio: a 400 by 600 picture at column width 146 gets height 600 *
            // 146 / 400 = 219.
            viewitem.height = (int)(d1 * (double)columnWidth / d);
            // Items with equal picture URLs get the same id and so share one memory cache entry.
            viewitem.id = s.hashCode();
            viewitem.title = s;
            // imageUrl holds the post id, while the picture URL is kept in title.
            viewitem.imageUrl = tweet.twitterId;
            if(tweet.goods == null)
                viewitem.label = tweet.content;
            else
                viewitem.label = tweet.goods.goodsTitle;
            viewitem.linkUrl = tweet.author.userId;
            Rect rect = new Rect();
            // 放入当前最短的一列
            int j = columnHeights[0];
            int k = 0;
            for(int i1 = 1; i1 < columnHeights.length; i1++)
            {
                if(j > columnHeights[i1])
                {
                    j = columnHeights[i1];
                    k = i1;
                }
            }
            columnHeights[k] += 10;
            rect.left = columnLefts[k];
            rect.top = columnHeights[k];
            rect.right = viewitem.width + columnLefts[k];
            rect.bottom = columnHeights[k] + viewitem.height;
            viewitem.bounds = rect;
            columnHeights[k] += viewitem.height;
            items.add(viewitem);
            bindItem(viewitem, Rect.intersects(getVisibleRect(scrollView.getScrollY()), viewitem.bounds));
        }
    }

    public final void setBusy(boolean flag)
    {
        busy = flag;
    }

    /**
     * Before each child draws, strokes its hit rectangle, grown by one pixel at the top and left,
     * with the line paint, giving every item a thin border.
     */
    protected final boolean drawChild(Canvas canvas, View view, long l)
    {
        Rect rect = new Rect();
        view.getHitRect(rect);
        int i = Math.max(0, 1);
        rect.top -= i;
        rect.left -= i;
        canvas.drawRect(rect, linePaint);
        return super.drawChild(canvas, view, l);
    }

    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stops all fetches, then recycles every cached bitmap still alive and empties the cache.
        if(executor != null)
        {
            executor.shutdownNow();
            executor = null;
        }
        for(Iterator iterator = bitmapCache.entrySet().iterator(); iterator.hasNext();)
        {
            SoftReference softreference = (SoftReference)((java.util.Map.Entry)iterator.next()).getValue();
            Bitmap bitmap = (Bitmap)softreference.get();
            if(bitmap != null)
                bitmap.recycle();
        }

        bitmapCache.clear();
    }

    /**
     * Each child's tag must be a ViewItem; the child is placed at the bounds computed when it was
     * added.
     */
    protected final void onLayout(boolean flag, int i, int j, int k, int l)
    {
        int i1 = 0;
        do
        {
            if(i1 >= getChildCount())
                break;
            View view = getChildAt(i1);
            Rect rect = ((ViewItem)view.getTag()).bounds;
            view.layout(rect.left, rect.top, rect.right, rect.bottom);
            i1++;
        } while(true);
    }

    protected final void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
        // Children are measured exactly to their item's width and height.
        for(j = 0; j < getChildCount(); j++)
        {
            View view = getChildAt(j);
            ViewItem viewitem = (ViewItem)view.getTag();
            view.measure(android.view.View.MeasureSpec.makeMeasureSpec(viewitem.width, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(viewitem.height, android.view.View.MeasureSpec.EXACTLY));
        }

        // The height is the tallest column; the width is the size the parent's spec offers.
        int ai[] = columnHeights;
        int k = ai.length;
        j = 0;
        for(int l = 0; l < k; l++)
        {
            int i1 = ai[l];
            if(j < i1)
                j = i1;
        }

        setMeasuredDimension(android.view.View.MeasureSpec.getSize(i), j);
    }

    protected final void onSizeChanged(int i, int j, int k, int l)
    {
        super.onSizeChanged(i, j, k, l);
        // Only a width change rebuilds the columns. Height changes follow from onMeasure as items
        // are added, and rebuilding on them would reset columnHeights.
        if(i != k)
            updateColumns(i);
    }
}
