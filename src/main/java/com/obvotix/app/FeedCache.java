/*
 * Holds the app's in-memory item lists as public static fields, shared for the whole process by
 * every class that reads or fills them. clearAll empties most of them and resets
 * NoLoginActivity.offset. removeItem takes one Tweet out of a fixed subset of the lists. The two
 * getters return the live lists themselves, so anything a caller changes is seen by every other
 * reader.
 */
package com.obvotix.app;

import com.obvotix.app.activity.NoLoginActivity;
import com.obvotix.app.model.Tweet;

import java.util.ArrayList;

public final class FeedCache
{
    /**
     * Public and not final, so other code may assign a new list, or null, to any of these fields;
     * removeItem checks each one for null before using it.
     */
    public static ArrayList homeItems = new ArrayList();
    public static ArrayList followingItems = new ArrayList();
    public static ArrayList favoriteItems = new ArrayList();
    public static ArrayList shareItems = new ArrayList();
    /**
     * Private, so within this class only clearAll touches it.
     */
    private static ArrayList pendingItems = new ArrayList();
    public static ArrayList searchItems = new ArrayList();
    public static ArrayList messageItems = new ArrayList();
    public static ArrayList likeItems = new ArrayList();
    public static ArrayList noticeItems = new ArrayList();
    public static ArrayList userItems = new ArrayList();
    public static ArrayList groupItems = new ArrayList();
    /**
     * Private like pendingItems; only clearAll empties it here.
     */
    private static ArrayList tempItems = new ArrayList();
    public static ArrayList tagItems = new ArrayList();
    public static ArrayList brandItems = new ArrayList();
    public static ArrayList orderItems = new ArrayList();
    public static ArrayList cartItems = new ArrayList();
    public static ArrayList addressItems = new ArrayList();
    public static ArrayList couponItems = new ArrayList();
    public static ArrayList topItems = new ArrayList();
    public static ArrayList bannerItems = new ArrayList();
    public static ArrayList recentItems = new ArrayList();
    public static ArrayList historyItems = new ArrayList();
    public static ArrayList draftItems = new ArrayList();
    public static ArrayList promoItems = new ArrayList();
    public static ArrayList hotItems = new ArrayList();
    public static ArrayList blockedItems = new ArrayList();
    public static ArrayList localItems = new ArrayList();
    public static ArrayList otherAllItems = new ArrayList();
    public static ArrayList otherPictureItems = new ArrayList();
    public static ArrayList otherLikeItems = new ArrayList();
    public static ArrayList publishedList = new ArrayList();
    public static ArrayList activityHotList = new ArrayList();
  
    public static ArrayList getHomeItems()
    {
      return homeItems;
    }
  
    public static ArrayList getFollowingItems()
    {
      return followingItems;
    }
  
    /**
     * Empties 24 of the 32 lists in place, so any holder of a reference to one of them sees it
     * empty. brandItems, bannerItems, promoItems, otherAllItems, otherPictureItems,
     * otherLikeItems, publishedList and activityHotList keep their contents.
     */
    public static void clearAll()
    {
      recentItems.clear();
      historyItems.clear();
      homeItems.clear();
      followingItems.clear();
      favoriteItems.clear();
      shareItems.clear();
      pendingItems.clear();
      searchItems.clear();
      messageItems.clear();
      likeItems.clear();
      noticeItems.clear();
      userItems.clear();
      groupItems.clear();
      couponItems.clear();
      topItems.clear();
      hotItems.clear();
      tempItems.clear();
      tagItems.clear();
      blockedItems.clear();
      localItems.clear();
      orderItems.clear();
      cartItems.clear();
      addressItems.clear();
      draftItems.clear();
      // Resets the static offset kept by NoLoginActivity to 0 at the same time as the lists, so
      // callers do not need a separate step.
      NoLoginActivity.offset = 0;
    }
  
    /**
     * Removes the tweet from 14 of the lists. ArrayList.remove(Object) matches elements with
     * equals and drops only the first match, so a tweet that appears twice in one list keeps its
     * second copy. Lists that do not contain the tweet are left unchanged.
     */
    public static void removeItem(Tweet tweet)
    {
      if (homeItems != null)
      {
        homeItems.remove(tweet);
      }
      if (followingItems != null)
      {
        followingItems.remove(tweet);
      }
      if (favoriteItems != null)
      {
        favoriteItems.remove(tweet);
      }
      if (shareItems != null)
      {
        shareItems.remove(tweet);
      }

      if (searchItems != null)
      {
        searchItems.remove(tweet);
      }
      if (messageItems != null)
      {
        messageItems.remove(tweet);
      }
      if (likeItems != null)
      {
        likeItems.remove(tweet);
      }
      if (noticeItems != null)
      {
        noticeItems.remove(tweet);
      }
      if (userItems != null)
      {
        userItems.remove(tweet);
      }
      if (groupItems != null)
      {
        groupItems.remove(tweet);
      }
      if (topItems != null)
      {
        topItems.remove(tweet);
      }
      if (tagItems != null)
      {
        tagItems.remove(tweet);
      }
      if (blockedItems != null)
      {
        blockedItems.remove(tweet);
      }
      if (recentItems != null)
      {
        recentItems.remove(tweet);
      }
    }
}
