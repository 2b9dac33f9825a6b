/*
 * Opens the author's profile for a tweet, passing the author's user id and nickname as userid and
 * username. Unlike the reply and forward listeners, it starts the activity without asking for a
 * result.
 */
package com.obvotix.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvotix.app.activity.HerProfileActiviy;
import com.obvotix.app.model.Tweet;

final class ProfileClickListener3 implements View.OnClickListener {
    private MeilishuoAdapter adapter;
    private final Tweet item;

    ProfileClickListener3(MeilishuoAdapter meilishuoadapter, Tweet tweet) {
        this.adapter = meilishuoadapter;
        this.item = tweet;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.activity,
                HerProfileActiviy.class);
        Bundle bundle = new Bundle();
        bundle.putString("userid", item.author.userId);
        bundle.putString("username", item.author.nickname);
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
    }
}
