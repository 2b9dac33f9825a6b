/*
 * Thread that posts a reply with the given text and then queues a CommentPoster on the activity's
 * UI thread. The reply goes to the tweet and its author, or, when the tweet has a source, to the
 * source tweet and the source's author.
 */
package com.obvotix.app.adapter;

import com.obvotix.app.helper.SocialActions;
import com.obvotix.app.model.Tweet;

final class FollowActionThread extends Thread
{
 final CommentSubmitClickListener owner;
  private final Tweet model;
  private final String text;
  private final ReplyListAdapter callback;
  private final DanbaoViewHolder handler;

  FollowActionThread(CommentSubmitClickListener owner, Tweet model, String text, ReplyListAdapter callback, DanbaoViewHolder tag)
  {
	this.owner = owner;
    this.model = model;
    this.text = text;
    this.callback = callback;
    this.handler = tag;
  }

  public final void run()
  {
    if(model != null && model.source == null){
    	SocialActions.postReply(this.text, model.author.userId, model.twitterId, owner.owner.activity, owner.owner.handler, model);
    }else{
		SocialActions.postReply(this.text, model.source.author.userId,model.source.twitterId, owner.owner.activity, owner.owner.handler, model);
    }
    // Runs only after postReply returns. The UI work goes through runOnUiThread because run
    // executes on this background thread.
    owner.owner.activity.runOnUiThread(new CommentPoster(this, text, model, callback));
  }
}
