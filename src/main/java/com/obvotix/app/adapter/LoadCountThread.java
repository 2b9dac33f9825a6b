/*
 * Thread that toggles a like through SocialActions and then runs a LikeCountUpdater on the UI
 * thread. When the tweet has a source, the source's id and beautyMe flag are used and true is
 * passed. Otherwise the tweet's own id and flag are used with false.
 */
package com.obvotix.app.adapter;

import android.widget.TextView;

import com.obvotix.app.helper.SocialActions;
import com.obvotix.app.model.Tweet;

final class LoadCountThread extends Thread
{
  private FollowClickListener owner;
  private final Tweet model;
  private final TextView view;
  private final DanbaoViewHolder callback;

  LoadCountThread(FollowClickListener owner, Tweet model, TextView view, DanbaoViewHolder callback)
  {
	this.owner = owner;
    this.model = model;
    this.view = view;
    this.callback = callback;
  }
  
    public final void run()
    {
        if(model.source != null){
		          // addLike is called when beautyMe is false and removeLike when it is true, so
		          // each run flips the current state.
		          if (!model.source.beautyMe)
		        	  SocialActions.addLike(model.source.twitterId, model, true, owner.owner.activity, owner.owner.handler, this.view);
		          else
		        	  SocialActions.removeLike(model.source.twitterId, model, true, owner.owner.activity, owner.owner.handler, this.view);
	      }else{
        	 if (!model.beautyMe)
                 SocialActions.addLike(model.twitterId, model, false, owner.owner.activity, owner.owner.handler, this.view);
               else
            	 SocialActions.removeLike(model.twitterId, model, false, owner.owner.activity, owner.owner.handler, this.view);
        }
    // Queued only after the like call returns, and through runOnUiThread because this code runs on
    // the background thread.
    this.owner.owner.activity.runOnUiThread(new LikeCountUpdater(this, this.model, this.callback));
  }
}
