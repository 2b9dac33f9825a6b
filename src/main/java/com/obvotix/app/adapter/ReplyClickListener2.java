/*
 * Opens ReplayForwardActivity for one tweet with mode 1, passing the author's user id and nickname
 * and the tweet id. It waits for the result under request code 100004, the same code
 * ForwardClickListener uses with mode 2.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.app.activity.ReplayForwardActivity;
import com.obvotix.app.model.Tweet;

final class ReplyClickListener2 implements View.OnClickListener {
    private MeilishuoAdapter adapter;
    private final Tweet item;

    ReplyClickListener2(MeilishuoAdapter meilishuoadapter, Tweet tweet) {
        this.adapter = meilishuoadapter;
        this.item = tweet;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("suid", item.author.userId);
        bundle.putString("stid", item.twitterId);// 回复twitterId，原始分享的保存的是此分享的twitterId
        bundle.putString("username", item.author.nickname);
        bundle.putInt("mode", 1);

        Intent intent = new Intent(adapter.activity, ReplayForwardActivity.class);
        intent.putExtras(bundle);
        adapter.activity.startActivityForResult(intent, 100004);
    }

}
