/*
 * Lets the user share an item image to a weibo account, with @-mentions of chosen friends added to
 * the message. onCreate reads the image url, a stid and a group name from the intent, starts a
 * status check, and asks for the first page of friends. onMessage turns integer result codes into
 * UI outcomes such as dialogs, toasts, a list refresh or avatar loads. Friends can be picked from
 * five avatar tiles (indices 0–4) or from list checkboxes (row + 5), and both feed
 * selectedIndexes. Each change to the selection rebuilds the mention text through insertAtFriends.
 * The finish button posts the share on a background ShareCheckRunnable while a progress dialog is
 * shown.
 */
package com.obvotix.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvotix.R;
import com.obvotix.app.adapter.CheckedCallback;
import com.obvotix.app.adapter.UserListAdapter;
import com.obvotix.app.helper.UriRouter;
import com.obvotix.app.model.Member;
import com.obvotix.app.model.ShareTargets;
import com.obvotix.app.views.MeilishuoImageView;
import com.obvotix.app.views.OnLoadCompleteListener;
import com.obvotix.app.views.PullView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Takes three kinds of callback: clicks on buttons and avatar tiles, checkbox changes from the
 * friend list adapter, and load completion from the pull view.
 */
public class ShareToSinaWeiboActivity extends BaseActivity implements View.OnClickListener,CheckedCallback,OnLoadCompleteListener{
	
	private Button finishButton=null;
	private Button backButton=null;
	private MeilishuoImageView itemImage=null;
	private MeilishuoImageView userIcon1,userIcon2,userIcon3,userIcon4,userIcon5;
	private ImageView selectMask1,selectMask2,selectMask3,selectMask4,selectMask5;
	private EditText messageEdit=null;
	private ImageButton atFriendButton=null;
	private PullView pullView=null;
	
	private String placeholder="";
	/**
	 * Starts empty, so twitter_id is left out of the share request unless the intent carries a
	 * "stid" extra.
	 */
	private String twitterId="";
	/**
	 * Stays null unless a "url" extra is given, and the finish button does nothing while it is
	 * empty.
	 */
	private String imageUrl=null;
	private ProgressDialog progressDialog=null;
	private String groupName=null;
	private ListView friendListView=null;
	private UserListAdapter friendAdapter=null;
	/**
	 * The same list object is handed to friendAdapter in onCreate, and message 4 sets it on the
	 * adapter again.
	 */
	ArrayList friendItems=new ArrayList();
	ShareTargets weiboAccount;
	/**
	 * topFriends supplies the five avatar tiles, while allFriends is indexed directly by
	 * selectedIndexes: tile i maps to element i and list row r maps to element r + 5.
	 */
	ArrayList topFriends=new ArrayList();
	ArrayList allFriends=new ArrayList();
	private void insertAtFriends(){
		if(allFriends!=null){
			try{ 
			StringBuffer insertAt=new StringBuffer();
			Iterator it=selectedIndexes.iterator();
			while(it.hasNext()){//获取@好友列表
				Integer index=(Integer) it.next();
				// Skips indices beyond the end of allFriends and null entries, so a selection made
				// before friends load adds nothing.
				if(allFriends.size()<=index || allFriends.get(index)==null)continue;
				insertAt.append("  "+"@"+((Member)allFriends.get(index)).getWeiboName()+"  ");
			}
			String messageString=messageEdit.getText().toString().trim();
			// The trimmed message goes through UriRouter.normalizeMentions before the fresh
			// mentions are added.
			String messageWithoutNum=UriRouter.normalizeMentions(messageString);
			String newMessage=messageWithoutNum+" "+insertAt.toString().trim()+" ";
			messageEdit.setText(newMessage);
			// Puts the cursor at the end so further typing follows the mentions.
			messageEdit.setSelection(messageEdit.getText().toString().length());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Sent as the offset and limit paging parameters. The limit starts at 5 and switchToListLimit
	 * raises it to 6.
	 */
	int friendOffset=0,limit=5;
	/**
	 * hasMore is cleared by markNoMoreFriends. While loadingFriends is true, loadWeiboFriends
	 * starts no request.
	 */
	boolean hasMore=true,loadingFriends=false;
	/**
	 * Holds Integer indices into allFriends: 0–4 are avatar tiles and 5 and up are list rows.
	 */
	private HashSet selectedIndexes=new HashSet();
	private RelativeLayout iconLayout1=null,iconLayout2=null,iconLayout3=null,iconLayout4=null,iconLayout5=null;

	/**
	 * Static so that code holding only the activity reference can mark the friend list as
	 * exhausted.
	 */
	static void markNoMoreFriends(ShareToSinaWeiboActivity activity){
		activity.hasMore=false;
	}

	//后续分页每次请求6个好友
	static void switchToListLimit(ShareToSinaWeiboActivity activity){
		activity.limit=6;
	}

	/**
	 * Dismisses the progress dialog and completes the pull refresh for every code before
	 * dispatching on it. Codes 1 and 6 show the bind dialog, 2 toasts and closes, 3 toasts a
	 * failure, 4 refreshes the list and 5 loads the avatars. Any other code just reaches super.
	 */
	@Override
	protected final void onMessage(int message) {
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		pullView.onRefreshComplete();
		switch(message){
		case 1:
			showBindAccountDialog();
			break;
		case 2:
			Toast.makeText(this,"分享成功！",Toast.LENGTH_SHORT).show();
			this.finish();
			break;
		case 3://分享失败
			Toast.makeText(this,"分享失败！",Toast.LENGTH_SHORT).show();
			break;
		case 4://刷新新浪微博好友列表
			friendAdapter.setItems(friendItems);
			friendAdapter.notifyDataSetChanged();
			break;
		case 5://顶部前五个好友头像。
			// Each tile loads only when topFriends has that many entries and the entry is
			// non-null, so with three friends tiles 4 and 5 stay unloaded.
			if(topFriends.size()>0&&topFriends.get(0)!=null){
			userIcon1.loadImage(((Member)topFriends.get(0)).getAvatar());
			}
			if(topFriends.size()>=2&&topFriends.get(1)!=null){
				userIcon2.loadImage(((Member)topFriends.get(1)).getAvatar());
			}
			if(topFriends.size()>=3&&topFriends.get(2)!=null){
				userIcon3.loadImage(((Member)topFriends.get(2)).getAvatar());
			}
			if(topFriends.size()>=4&&topFriends.get(3)!=null){
				userIcon4.loadImage(((Member)topFriends.get(3)).getAvatar());
			}
			if(topFriends.size()>=5&&topFriends.get(4)!=null){
				userIcon5.loadImage(((Member)topFriends.get(4)).getAvatar());
			}
			break;
		case 6:
			showBindAccountDialog();
			break;
		}
		super.onMessage(message);
	}
	@Override
	public final void onCheckChanged(int index, boolean state) {
		Integer acturalIndex=index+5;//前5个好友显示在顶部头像中，列表下标需+5。
		if(selectedIndexes.contains(acturalIndex)){
			if(!state){
				selectedIndexes.remove(acturalIndex);
			}
		}else if(state){
				selectedIndexes.add(acturalIndex);
		}
		// The mention text is rebuilt even when the state did not change.
		insertAtFriends();
	}	
	
	@Override
	public final void onCompleted() {
		if(loading)pullView.onRefreshComplete();
		loadWeiboFriends();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any return with request code 100 reloads friends, whatever the result code.
		if (requestCode == 100) {
			loadWeiboFriends();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.finish:
			// The share is only sent when an image url was supplied. The text is padded with a
			// space on each side.
			if(!TextUtils.isEmpty(imageUrl)){
				String messageContent=messageEdit.getText().toString().trim();
				List params = new ArrayList();
				params.add(new BasicNameValuePair("type", "weibo"));
				if(!TextUtils.isEmpty(groupName)){
					params.add(new BasicNameValuePair("group_name", ""+groupName));
				}
				if(!TextUtils.isEmpty(twitterId)){
					params.add(new BasicNameValuePair("twitter_id", ""+twitterId));
				}
				if(!TextUtils.isEmpty(messageContent)){
					params.add(new BasicNameValuePair("text", " "+messageContent+" "));
				}
				// The cancelable progress dialog stays up until onMessage dismisses it.
				progressDialog=ProgressDialog.show(this, "", "请稍候",true,true);
				new Thread(new ShareCheckRunnable(this,params)).start();
			}
			break;
		case R.id.atsinaFriend:
			loadWeiboFriends();
			break;
		case R.id.imgiconLayout1:
			// The mask's visibility is the tile's selection state: GONE means unselected, so a
			// click selects it and adds index 0, and the next click reverses both.
			if(selectMask1.getVisibility()==View.GONE){
				selectMask1.setVisibility(View.VISIBLE);
				if(!selectedIndexes.contains(0)) selectedIndexes.add(0);
			}else{
				selectMask1.setVisibility(View.GONE);
				if(selectedIndexes.contains(0))selectedIndexes.remove(0);
			}
			insertAtFriends();
			break;
		case R.id.imgiconLayout2:
			if(selectMask2.getVisibility()==View.GONE){
				selectMask2.setVisibility(View.VISIBLE);
				if(!selectedIndexes.contains(1)) selectedIndexes.add(1);
			}else{
				selectMask2.setVisibility(View.GONE);
				if(selectedIndexes.contains(1))selectedIndexes.remove(1);
			}
			insertAtFriends();
			break;
		case R.id.imgiconLayout3:
			if(selectMask3.getVisibility()==View.GONE){
				selectMask3.setVisibility(View.VISIBLE);
				if(!selectedIndexes.contains(2)) selectedIndexes.add(2);
			}else{
				selectMask3.setVisibility(View.GONE);
				if(selectedIndexes.contains(2))selectedIndexes.remove(2);
			}
			insertAtFriends();
			break;
		case R.id.imgiconLayout4:
			if(selectMask4.getVisibility()==View.GONE){
				selectMask4.setVisibility(View.VISIBLE);
				if(!selectedIndexes.contains(3)) selectedIndexes.add(3);
			}else{
				selectMask4.setVisibility(View.GONE);
				if(selectedIndexes.contains(3))selectedIndexes.remove(3);
			}
			insertAtFriends();
			break;
		case R.id.imgiconLayout5:
			if(selectMask5.getVisibility()==View.GONE){
				selectMask5.setVisibility(View.VISIBLE);
				if(!selectedIndexes.contains(4)) selectedIndexes.add(4);
			}else{
				selectMask5.setVisibility(View.GONE);
				if(selectedIndexes.contains(4))selectedIndexes.remove(4);
			}
			insertAtFriends();
			break;
		default:
			break;
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareto_sina_layout);
		Intent intent=getIntent();
		// The status check starts on its own thread before the views are looked up.
		new Thread(new StatusLoadRunnable(this)).start();
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		finishButton=(Button) this.findViewById(R.id.finish);
		backButton=(Button) this.findViewById(R.id.back);
		itemImage=(MeilishuoImageView) this.findViewById(R.id.item_image);
		messageEdit=(EditText) this.findViewById(R.id.edit_message);
		atFriendButton=(ImageButton)this.findViewById(R.id.atsinaFriend);
		friendListView=(ListView) this.findViewById(R.id.weiboFriendListView);
		finishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		atFriendButton.setOnClickListener(this);

		
		pullView=(PullView) this.findViewById(R.id.pullview);
		pullView.setOnLoadCompleteListener(this);
		
		userIcon1=(MeilishuoImageView) this.findViewById(R.id.usericon_1);
		userIcon2=(MeilishuoImageView) this.findViewById(R.id.usericon_2);
		userIcon3=(MeilishuoImageView) this.findViewById(R.id.usericon_3);
		userIcon4=(MeilishuoImageView) this.findViewById(R.id.usericon_4);
		userIcon5=(MeilishuoImageView) this.findViewById(R.id.usericon_5);

		selectMask1=(ImageView) this.findViewById(R.id.img_over_1);
		selectMask2=(ImageView) this.findViewById(R.id.img_over_2);
		selectMask3=(ImageView) this.findViewById(R.id.img_over_3);
		selectMask4=(ImageView) this.findViewById(R.id.img_over_4);
		selectMask5=(ImageView) this.findViewById(R.id.img_over_5);
		
		iconLayout1=(RelativeLayout) this.findViewById(R.id.imgiconLayout1);
		iconLayout2=(RelativeLayout) this.findViewById(R.id.imgiconLayout2);
		iconLayout3=(RelativeLayout) this.findViewById(R.id.imgiconLayout3);
		iconLayout4=(RelativeLayout) this.findViewById(R.id.imgiconLayout4);
		iconLayout5=(RelativeLayout) this.findViewById(R.id.imgiconLayout5);
		
		iconLayout5.setOnClickListener(this);
		iconLayout1.setOnClickListener(this);
		iconLayout2.setOnClickListener(this);
		iconLayout3.setOnClickListener(this);
		iconLayout4.setOnClickListener(this);		
		//加载好友列表
		friendAdapter=new UserListAdapter(friendItems,this);
		friendListView.setAdapter(friendAdapter);
		friendAdapter.setListener(this);
		//获取商品图片的url
		if(intent.hasExtra("url")){
			imageUrl=(String) intent.getExtras().getString("url");
			itemImage.loadImage(imageUrl);
			itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		//获取转发微博的twitter_id
		if(intent.hasExtra("stid")){
			twitterId=(String) intent.getExtras().getString("stid");
		}
		//获取分组名
		if(intent.hasExtra("groupName")){
			groupName=(String) intent.getExtras().getString("groupName");
		}
		// Sends the first friend request with offset 0 and limit 5.
		loadWeiboFriends();
	}
	/**
	 * Builds offset, limit and type=weibo parameters and runs FriendsLoadRunnable on a new thread.
	 * It does nothing while loadingFriends is true.
	 */
	private void loadWeiboFriends(){		//加载好友列表
		if(!loadingFriends){
			List params = new ArrayList();
			params.add(new BasicNameValuePair("offset", ""+friendOffset));
			params.add(new BasicNameValuePair("limit", ""+limit));
			params.add(new BasicNameValuePair("type", "weibo"));
			new Thread(new FriendsLoadRunnable(this,params)).start();
		}
		
	}
	Handler uiHandler=new ShareHandler(this);
	Dialog syncDialog=null;
	/**
	 * The dialog is built once and reused afterwards. show is skipped while it is already visible,
	 * and exceptions from showing are printed and ignored.
	 */
	private void showBindAccountDialog(){
		if(syncDialog==null){
			syncDialog=new AlertDialog.Builder(this)
			.setTitle("你还没有设置同步账号呢~")
			.setMessage("现在去设置吗？")
			.setPositiveButton("同步设置", new WeiboAuthClickListener(this))
			.setNegativeButton("取消", new DismissClickListener2(this))
			.create();
		}
		try{
		if(!syncDialog.isShowing()){
		syncDialog.show();
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
