/*
 * Adapts one mixed list of review entries for a ListView. Each entry is either one LANDLOAR row or
 * a FLOOR row, chosen by the entry's type. getItemViewType passes that type to the ListView, so a
 * recycled row is only handed back for an entry of the same kind. getView then fills the cached
 * views from the entry's JSON. Listeners are created on each bind and hold the row position. They
 * read the shared list again when tapped. Report and comment taps go to the ReviewFloorClick
 * callback, and a like tap starts AsySend and updates the row and its JSON at once. setData must
 * be called before rows are drawn.
 */
package com.veldedex.sumei.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veldedex.sumei.Interface.ReviewFloorClick;
import com.veldedex.sumei.R;
import com.veldedex.sumei.model.ReviewFloorInfo;
import com.veldedex.sumei.net.service.HuifuService;
import com.veldedex.sumei.ui.activity.DoctorDetails;
import com.veldedex.sumei.ui.activity.huifu_landloar;
import com.veldedex.sumei.ui.view.CircleImageView;
import com.veldedex.sumei.ui.view.MyGridView;
import com.veldedex.sumei.ui.view.MyListview;
import com.veldedex.sumei.utils.ImageLoad;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.UserLogin;
import com.veldedex.sumei.utils.ViewYuanjiaoBg;
import com.veldedex.sumei.utils.YokaLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewFloorAdapter extends BaseAdapter
{
	/**
	 * Action codes stored in Click. They choose the ReviewFloorClick.jubao call, the local like
	 * toggle with its background request, or the ReviewFloorClick.pinglun call.
	 */
	public static final int CLICK_TYPE_JUBAO = 0;
	public static final int CLICK_TYPE_LOVE = 1;
	public static final int CLICK_TYPE_PINTLUN = 2;
	/**
	 * Action codes stored in landlaorClick. They choose between opening DoctorDetails and opening
	 * huifu_landloar. Their values overlap the codes above, but each set is only read by its own
	 * listener class.
	 */
	public static final int LANDLOAR_CLICK_DOCTOR = 0;
	public static final int LANDLOAR_CLICK_REPLAY = 1;
	
	/**
	 * Held by reference, not copied. It stays null until setData runs, and getCount then reports
	 * zero rows. Listeners index into whatever list is here when they are tapped, not when they
	 * were created.
	 */
	private ArrayList<ReviewFloorInfo> list;
	private Context                    mContext;
	/**
	 * Used for the login check and for starting DoctorDetails and huifu_landloar. Results of the
	 * reply screen therefore return to this activity.
	 */
	private Activity mActivity;
	private LayoutInflater             mInflater;
	private ImageLoad                  mImgLoad;
	private ReviewFloorClick click;
	
	public ReviewFloorAdapter(Activity activity,Context con, ImageLoad load,ReviewFloorClick click)
	{
		mActivity = activity;
		mImgLoad = load;
		mInflater = LayoutInflater.from(con);
		mContext = con;
		this.click = click;
	}
	
	
	/**
	 * Does not refresh the list itself; the caller must call notifyDataSetChanged after changing
	 * the data.
	 */
	public void setData(ArrayList<ReviewFloorInfo> dataList)
	{
		list = dataList;
	}
	
	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the boxed position, not the ReviewFloorInfo. Callers needing the entry must read
		// the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public int getItemViewType(int position)
	{
		// The value must lie between zero and TYPE_COUNT minus one, because the ListView uses it
		// as an index for its recycled views. A position outside the list falls back to
		// BaseAdapter's default of zero.
		return list != null && position < list.size() ? list.get(position).type : super.getItemViewType(position);
	}
	@Override
	public int getViewTypeCount()
	{
		// Must be greater than every type value an entry can carry, or getItemViewType yields an
		// index the recycler cannot hold.
		return ReviewFloorInfo.TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	
		
		// A type that is neither FLOOR nor LANDLOAR skips both branches. The convertView passed in
		// is then returned unbound.
		int type = getItemViewType(position);
		switch (type)
		{
		case ReviewFloorInfo.FLOOR:
			FloorViewHolder fvh;
			// A null convertView means no row of this type can be reused. The layout is inflated
			// once, and its lookups are kept in a holder stored as the view's tag. A reused view
			// already carries a holder of the matching class, because recycling is keyed by the
			// view type.
			if (convertView == null)
			{
				fvh = new FloorViewHolder();
				convertView = mInflater.inflate(R.layout.floor_item, null);
				fvh.replyListview = (MyListview) convertView.findViewById(R.id.floor_huifu_listView);
				fvh.replyLayout = (LinearLayout) convertView.findViewById(R.id.floor_huifu_linearlayout);
				fvh.junbaoTextView = (TextView) convertView.findViewById(R.id.floor_item_jubao_textView);
				fvh.loveLayout = (LinearLayout) convertView.findViewById(R.id.floor_item_love_layout);
				fvh.pinglunLayout = (LinearLayout) convertView.findViewById(R.id.floor_item_pinglun_layout);
				fvh.cengTextView = (TextView) convertView.findViewById(R.id.floor_item_louceng_textView);
				fvh.floorCircleImageView = (CircleImageView) convertView.findViewById(R.id.floor_item_imageView);
				fvh.nameTextView = (TextView) convertView.findViewById(R.id.floor_user_name_textView);
				fvh.ageTextView = (TextView) convertView.findViewById(R.id.floor_age_textView);
				fvh.sexImageView = (ImageView) convertView.findViewById(R.id.floor_item_sex_imageView);
				fvh.locTextView = (TextView) convertView.findViewById(R.id.floor_loc_textView);
				fvh.messageTextView = (TextView) convertView.findViewById(R.id.floor_message_textView);
				fvh.picLayout = (LinearLayout) convertView.findViewById(R.id.floor_item_pic_linearlayout);
				fvh.gridView = (MyGridView) convertView.findViewById(R.id.floor_item_pic_gridView);
				fvh.numTextView = (TextView) convertView.findViewById(R.id.floor_item_love_num_textView);
				fvh.loveImageView = (ImageView) convertView.findViewById(R.id.floor_item_love_imageView);
				fvh.replayTextView = (TextView) convertView.findViewById(R.id.floor_item_num_textView);
				fvh.fromTimeTextView = (TextView) convertView.findViewById(R.id.floor_item_time_textView);
				fvh.userTypeTextView = (TextView) convertView.findViewById(R.id.floor_user_type_textView);
				convertView.setTag(fvh);
			}
			else
			{
				fvh = (FloorViewHolder) convertView.getTag();
			}
			
			// Binding runs for both fresh and reused rows. Any field a bind method leaves
			// untouched keeps what the previous entry showed.
			bindFloorData(position,fvh);
			break;
		case ReviewFloorInfo.LANDLOAR:
			
			LandLoarViewHoler lvh;
			if (convertView == null)
			{
				lvh = new LandLoarViewHoler();
				convertView = mInflater.inflate(R.layout.landloar_item, null);
				lvh.landloarImageView = (CircleImageView) convertView.findViewById(R.id.landloar_item_imageView);
				lvh.nameTextView = (TextView) convertView.findViewById(R.id.landloar_user_name_textView);
				lvh.userTypeTextView = (TextView) convertView.findViewById(R.id.landloar_user_type_textView);
				lvh.sexImageView = (ImageView) convertView.findViewById(R.id.landloar_item_sex_imageView);
				lvh.ageTextView = (TextView) convertView.findViewById(R.id.landloar_age_textView);
				lvh.locTextView = (TextView) convertView.findViewById(R.id.landloar_loc_textView);
				lvh.tagTextView = (TextView) convertView.findViewById(R.id.landloar_tag_textView);
				lvh.moneyTimeTextView = (TextView) convertView.findViewById(R.id.landloar_time_textView);
				lvh.fromTimeTextView = (TextView) convertView.findViewById(R.id.landloar_fabu_time_textView);
				lvh.amountTextView = (TextView) convertView.findViewById(R.id.landloar_amount_textView);
				lvh.ratingBar = (RatingBar) convertView.findViewById(R.id.landloar_ratingBar);
				lvh.doctorTextView = (TextView) convertView.findViewById(R.id.landloar_item_doctor_textView);
				lvh.messageTextView = (TextView) convertView.findViewById(R.id.landloar_message_textView);
				lvh.doctorLayout = (LinearLayout) convertView.findViewById(R.id.landloar_doctor_linearlayout);
				lvh.replayTextView = (TextView) convertView.findViewById(R.id.landloar_num_textView);
				lvh.numLayout = (LinearLayout) convertView.findViewById(R.id.landloar_num_linearlayout);
				lvh.scoreTextView = (TextView) convertView.findViewById(R.id.landloar_score_textView);
				lvh.scoreInfoTextView = (TextView) convertView.findViewById(R.id.landloar_score_info_textView);
				lvh.picLayout = (LinearLayout) convertView.findViewById(R.id.landloar_item_pic_linearlayout);
				lvh.gridView = (MyGridView) convertView.findViewById(R.id.landloar_item_pic_gridView);
				convertView.setTag(lvh);
			}
			else
			{
				lvh = (LandLoarViewHoler) convertView.getTag();
			}
			bindLandloarData(position,lvh);
			break;
		default:
			break;
		}
		return convertView;
	}
	
	
	private void bindFloorData(int position,FloorViewHolder fvh)
	{
		// Fills a FLOOR row from info.floorInfo.object. optString and optInt return empty text and
		// zero for missing keys, so a missing "sex" shows the girl icon, and a missing "age" shows
		// empty text.
		ReviewFloorInfo info = list.get(position);
		JSONObject object = info.floorInfo.object;
		JSONObject from_user = object.optJSONObject("from_user");
		if (from_user != null)
		{
			// 加载头像
			mImgLoad.loadImg(fvh.floorCircleImageView, from_user.optString("avatar"), R.drawable.default_grid);
			// 加载名称
			fvh.nameTextView.setText(from_user.optString("nike_name"));
			fvh.ageTextView.setText(from_user.optString("age"));
			fvh.locTextView.setText(from_user.optString("region_name"));
			int sex = from_user.optInt("sex");
			if (sex == 0)
			{
				fvh.sexImageView.setImageResource(R.drawable.girl);
			}
			else
				fvh.sexImageView.setImageResource(R.drawable.boy);
		}
		fvh.messageTextView.setText(object.optString("message"));
		
		setImg(fvh,info);
		
		// A new listener is created on every bind, so each one holds the position of the entry now
		// shown in this reused row.
		fvh.junbaoTextView.setOnClickListener(new Click(position,CLICK_TYPE_JUBAO));
		fvh.loveLayout.setOnClickListener(new Click(position,CLICK_TYPE_LOVE));
		fvh.pinglunLayout.setOnClickListener(new Click(position,CLICK_TYPE_PINTLUN));
		
		// For example, a "floor_id" of "3" shows "3楼", and a missing one shows only "楼".
		fvh.cengTextView.setText(object.optString("floor_id")+"楼");
		// The nested replies get a fresh FloorReplyAdapter on every bind. It receives the replies
		// together with this floor's "c_id". A tap on a reply is sent through ReplyClick with the
		// outer row's position.
		if (info.floorInfo.huifuArray == null || info.floorInfo.huifuArray.length() == 0)
		{
			fvh.replyLayout.setVisibility(View.GONE);
		}
		else
		{
			fvh.replyLayout.setVisibility(View.VISIBLE);
			FloorReplyAdapter adapter = new FloorReplyAdapter(mContext, mImgLoad);
			String c_id = info.floorInfo.object.optString("c_id");
			adapter.setData(info.floorInfo.huifuArray, c_id);
			fvh.replyListview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			fvh.replyListview.setOnItemClickListener(new ReplyClick(position));
		}
		
		// love紅心
		boolean is_liked = info.floorInfo.object.optBoolean("is_liked");//true 喜欢
		// The heart icon and count colour follow is_liked. A count of zero shows "赞" instead of a
		// number; for example, likes 5 shows "5".
		int likes = info.floorInfo.object.optInt("likes");
		
		if (is_liked)
		{
			fvh.loveImageView.setImageResource(R.drawable.shoucang_red);
			fvh.numTextView.setTextColor(mContext.getResources().getColor(R.color.price_txt_color));
		}
		else
		{
			fvh.loveImageView.setImageResource(R.drawable.shoucang);
			fvh.numTextView.setTextColor(mContext.getResources().getColor(R.color.detail_desc_color));
		}
		
		if (likes == 0)
		{
			fvh.numTextView.setText("赞");
		}
		else
			fvh.numTextView.setText(likes+"");
		
		// 回复数
		String replay = object.optString("reply");
		if (StringUtil.checkStr(replay))
		{
			fvh.replayTextView.setText(replay);
		}
		
		fvh.fromTimeTextView.setText(object.optString("ctime"));
		
		// The badge shows only when the type object's "key" is not "0". Its text comes from "txt",
		// and ViewYuanjiaoBg gets the "color" string and 8. When "type" is absent, the badge's
		// visibility is left as it was.
		JSONObject from_user2 = object.optJSONObject("from_user");
		JSONObject typeObject = from_user2 == null ? null : from_user2.optJSONObject("type");
		if (typeObject != null)
		{
			String txt = typeObject.optString("txt");
			String color = typeObject.optString("color");
			String key = typeObject.optString("key");
			if (!key.equals("0"))
			{
				if (StringUtil.checkStr(txt))
				{
					fvh.userTypeTextView.setText(txt);
				}
				YokaLog.e("", color+"..............................");
				new ViewYuanjiaoBg().setBg(fvh.userTypeTextView, color, 8);
				fvh.userTypeTextView.setVisibility(View.VISIBLE);
			}
			else
			{
				fvh.userTypeTextView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Binds a LANDLOAR entry; any other entry type returns at once and leaves the row unchanged.
	 */
	private void bindLandloarData(int position,LandLoarViewHoler vh)
	{
		ReviewFloorInfo info = list.get(position);
		if (info.type == ReviewFloorInfo.LANDLOAR)
		{
			JSONObject landLoarInfo = info.landLoarInfo.object;
			JSONObject userInfo = landLoarInfo.optJSONObject("user");
			
			if (userInfo != null)
			{
				mImgLoad.loadImg(vh.landloarImageView, userInfo.optString("avatar"), R.drawable.default_grid);
				vh.nameTextView.setText(userInfo.optString("nike_name"));
				
				JSONObject typeObject = userInfo.optJSONObject("type");
				if (typeObject != null)
				{
					String txt = typeObject.optString("txt");
					String color = typeObject.optString("color");
					String key = typeObject.optString("key");
					if (!key.equals("0"))
					{
						if (StringUtil.checkStr(txt))
						{
							vh.userTypeTextView.setText(txt);
						}
						YokaLog.e("", color+"..............................");
						new ViewYuanjiaoBg().setBg(vh.userTypeTextView, color, 8);
						vh.userTypeTextView.setVisibility(View.VISIBLE);
					}
					else
					{
						vh.userTypeTextView.setVisibility(View.GONE);
					}
				}
				
				vh.locTextView.setText(userInfo.optString("region_name"));
				int sex = userInfo.optInt("sex");
				if (sex == 0)
				{
					vh.sexImageView.setImageResource(R.drawable.girl);
				}
				else
					vh.sexImageView.setImageResource(R.drawable.boy);
				
				vh.ageTextView.setText(userInfo.optString("age"));
			}
			
			
			// Only "type" 1 shows the doctor, payment and score block; every other value,
			// including a missing one read as zero, hides it.
			int type = landLoarInfo.optInt("type");
			if (type == 1)
			{
				vh.doctorLayout.setVisibility(View.VISIBLE);
				JSONObject doctorInfo = landLoarInfo.optJSONObject("doctor");
				if (doctorInfo != null)
				{
					String docter_name = doctorInfo.optString("doctor");
					if (StringUtil.checkStr(docter_name))
					{
						vh.doctorTextView.setText(docter_name);
						// The doctor listener is attached only when the name is non-empty.
						// landlaorClick later reads "doctor_id" from the same "doctor" object.
						vh.doctorTextView.setOnClickListener(new landlaorClick(position,LANDLOAR_CLICK_DOCTOR));
					}
				}
				// The amount is shown after the R.string.rmb prefix; a missing "amount" leaves
				// just the prefix.
				vh.amountTextView.setText(mContext.getResources().getString(R.string.rmb)+landLoarInfo.optString("amount"));
				vh.moneyTimeTextView.setText(landLoarInfo.optString("pay_time"));
				
				// 评分条
				String score = landLoarInfo.optString("score");
				// An empty or non-numeric score makes parseFloat throw. In that case the rating
				// bar shows no stars and the score text is cleared.
				try
				{
					vh.ratingBar.setRating(Float.parseFloat(score));
					vh.scoreTextView.setText(score);
				}
				catch (Exception e)
				{
					vh.ratingBar.setRating(0);
					vh.scoreTextView.setText("");
				}
				
				// Joins each element's "key" and "value" with no space, and separates elements by
				// one space. For example, [{key:"A",value:"5"},{key:"B",value:"4"}] gives "评分：A5
				// B4", and an empty array gives "评分：".
				JSONArray score_info = landLoarInfo.optJSONArray("score_info");
				if (score_info != null)
				{
					String text = "评分：";
					for (int i = 0; i < score_info.length(); i++)
					{
						JSONObject object = score_info.optJSONObject(i);
						String txt = object.optString("key");
						String rate = object.optString("value");
						text = text+txt+rate;
						if (i < score_info.length()-1)
						{
							text = text + " ";
						}
					}
					vh.scoreInfoTextView.setText(text);
				}
			}
			else
			{
				vh.doctorLayout.setVisibility(View.GONE);
			}
			
			vh.fromTimeTextView.setText(landLoarInfo.optString("ctime"));
			vh.messageTextView.setText(landLoarInfo.optString("body"));
			
			// 标签
			JSONArray tags = landLoarInfo.optJSONArray("tags");
			// A null or empty tag array leaves the text as it was.
			setTag(vh, tags);
			// 回复数
			String replay = landLoarInfo.optString("reply");
			if (StringUtil.checkStr(replay))
			{
				vh.replayTextView.setText(replay);
			}
			
			// Tapping the reply count opens the reply screen through landlaorClick.
			vh.numLayout.setOnClickListener(new landlaorClick(position,LANDLOAR_CLICK_REPLAY));
			setImgLandloar(vh, info);
		}
		else
		{
			return;
		}
	}
	

	/**
	 * Clears the text only when element zero is an object, then appends each non-empty "tag"
	 * followed by a space. For example, [{tag:"x"},{tag:"y"}] gives "x y ".
	 */
	private void setTag(LandLoarViewHoler vh,JSONArray tags)
	{
		if (tags != null)
		{
			for (int i = 0; i < tags.length(); i++)
			{
				JSONObject object = tags.optJSONObject(i);
				if (object != null)
				{
					String tag = object.optString("tag");
					// 先将内容清空
					if (i == 0)
						vh.tagTextView.setText("");
					if (StringUtil.checkStr(tag))
						vh.tagTextView.setText(vh.tagTextView.getText()+tag+" ");
				}
			}
		}
	}
	
	/**
	 * Shows the floor's "images" in a grid, with a new ReviewGridAdapter on each bind. The grid
	 * gets a transparent selector and is disabled, so it shows no selection highlight and takes no
	 * item clicks. With no images the whole picture layout is hidden.
	 */
	private void setImg(FloorViewHolder vh,ReviewFloorInfo info)
	{
		JSONArray images = info.floorInfo.object.optJSONArray("images");
		if (images == null || images.length() == 0)
		{
			vh.picLayout.setVisibility(View.GONE);
		}
		else
		{
			vh.picLayout.setVisibility(View.VISIBLE);
			ReviewGridAdapter adapter = new ReviewGridAdapter(mContext,mImgLoad);
			adapter.setData(images);
			vh.gridView.setAdapter(adapter);
			vh.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			vh.gridView.setClickable(false);
			vh.gridView.setPressed(false);
			vh.gridView.setEnabled(false);
		}
	}
	
	/**
	 * Does the same as setImg, but reads "images" from the LANDLOAR entry's object.
	 */
	private void setImgLandloar(LandLoarViewHoler vh,ReviewFloorInfo info)
	{
		JSONArray images = info.landLoarInfo.object.optJSONArray("images");
		if (images == null || images.length() == 0)
		{
			vh.picLayout.setVisibility(View.GONE);
		}
		else
		{
			vh.picLayout.setVisibility(View.VISIBLE);
			ReviewGridAdapter adapter = new ReviewGridAdapter(mContext,mImgLoad);
			adapter.setData(images);
			vh.gridView.setAdapter(adapter);
			vh.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			vh.gridView.setClickable(false);
			vh.gridView.setPressed(false);
			vh.gridView.setEnabled(false);
		}
	}
	
	
	/**
	 * Caches the FLOOR row's view lookups so that findViewById runs only when the row is inflated.
	 */
	static class FloorViewHolder
	{
		MyListview replyListview;
		LinearLayout replyLayout;
		TextView junbaoTextView;
		LinearLayout loveLayout;
		LinearLayout pinglunLayout;
		TextView cengTextView;
		CircleImageView floorCircleImageView;
		TextView nameTextView;
		TextView userTypeTextView;
		ImageView sexImageView;
		TextView ageTextView;
		TextView locTextView;
		TextView messageTextView;
		LinearLayout picLayout;
		MyGridView gridView;
		TextView replayTextView;
		TextView fromTimeTextView;
		TextView numTextView;
		ImageView loveImageView;
	}
	
	/**
	 * Caches the LANDLOAR row's view lookups, stored as the row's tag like FloorViewHolder.
	 */
	static class LandLoarViewHoler
	{
		TextView nameTextView;
		CircleImageView landloarImageView;
		TextView userTypeTextView;
		ImageView sexImageView;
		TextView ageTextView;
		TextView locTextView;
		TextView tagTextView;
		TextView replayTextView;
		TextView moneyTimeTextView;
		TextView fromTimeTextView;
		TextView amountTextView;
		RatingBar ratingBar;
		TextView scoreTextView;
		TextView scoreInfoTextView;
		TextView messageTextView;
		TextView doctorTextView;
		LinearLayout doctorLayout;
		LinearLayout picLayout;
		LinearLayout numLayout;
		MyGridView gridView;
	}
	
	
	
	
	
	/**
	 * Runs one floor action for the stored position. If UserLogin.getUserType returns false, the
	 * tap does nothing.
	 */
	class Click implements View.OnClickListener
	{
		int positon;
		int type;
		
		public Click(int pos,int ty)
		{
			positon = pos;
			type = ty;
		}
		
		@Override
		public void onClick(View v)
		{
			// 判断用戶是否登陆
			UserLogin login = new UserLogin(mActivity);
			boolean userType = login.getUserType();
			if (userType)
			{
				ReviewFloorInfo info = list.get(positon);
				String topic_id = info.floorInfo.object.optString("topic_id");
				String c_id =info.floorInfo.object.optString("c_id");
				// love is the requested new state, the opposite of the current is_liked. It is
				// sent to the server and then drives the local update.
				boolean love;
				boolean is_liked = info.floorInfo.object.optBoolean("is_liked");
				if (is_liked)
				{
					love = false;
				}
				else
					love = true;
				int likes = info.floorInfo.object.optInt("likes");
				switch (type)
				{
				case CLICK_TYPE_JUBAO:
					// 举报
					click.jubao(topic_id, c_id);
					break;
				case CLICK_TYPE_LOVE:
					
					//喜欢
					AsySend asySend = new AsySend(topic_id,c_id,love);
					// The request runs in the background while the row is updated at once, without
					// waiting for the result. The result is only logged.
					asySend.execute();
					
					try
					{
						// v is the loveLayout this listener was attached to, so the lookups search
						// inside it for the count text and heart image.
						TextView mnTextView = (TextView) v.findViewById(R.id.floor_item_love_num_textView);
						ImageView imView = (ImageView) v.findViewById(R.id.floor_item_love_imageView);
						ImageView loveImageView = (ImageView) v.findViewById(R.id.floor_item_love_imageView);
						
						
						// For example, with likes 3 and not liked, love is true, so likes becomes
						// 4 and the heart turns red. With likes 1 and liked, likes becomes 0 and
						// the text reads "赞".
						if (love)//变为喜欢
						{
							likes = likes+1;
							//点赞的时候
							loveImageView.setImageResource(R.drawable.shoucang_red);
						}
						else
						{
							//点击的时候取消赞
							likes = likes-1;
							if (likes == 0)
							{
								likes = 0;
							}
							loveImageView.setImageResource(R.drawable.shoucang);
						}
						// Writes the new count and state back into the entry's JSON. A later
						// rebind then shows the toggled state, and the next tap reverses it. put
						// can throw JSONException, which the catch below logs.
						info.floorInfo.object.put("likes", likes);
						info.floorInfo.object.put("is_liked", love);
						
						
						if (love)
						{
							imView.setImageResource(R.drawable.shoucang_red);
							mnTextView.setTextColor(mContext.getResources().getColor(R.color.price_txt_color));
						}
						else
						{
							imView.setImageResource(R.drawable.shoucang);
							mnTextView.setTextColor(mContext.getResources().getColor(R.color.detail_desc_color));
						}
						
						if (likes == 0)
						{
							mnTextView.setText("赞");
						}
						else
							mnTextView.setText(likes+"");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					break;
				case CLICK_TYPE_PINTLUN:
					
					//评论
					click.pinglun(positon,topic_id, c_id);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Sends one like or unlike for a topic_id and c_id pair. Each task builds its own HuifuService
	 * from mContext and turns its cache off before calling love. The returned string is only
	 * logged on the UI thread.
	 */
	class AsySend extends AsyncTask<Object, Object, String>
	{
		private HuifuService service = new HuifuService(mContext);
		private String topic_id;
		private String c_id;
		private boolean love;
		
		public AsySend(String topic_id,String c_id,boolean love)
		{
			this.topic_id = topic_id;
			this.c_id = c_id;
			this.love = love;
		}
		@Override
		protected String doInBackground(Object... params)
		{
			service.setNeedCach(false);
			return service.love(topic_id, c_id, love);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			YokaLog.e("喜欢", result+"");
		}
	}
	
	
	
	/**
	 * Runs the LANDLOAR row's actions for the stored position. Opening the doctor page needs no
	 * login and passes a non-empty "doctor_id". Opening the reply screen requires login and uses
	 * request code 0.
	 */
	class landlaorClick implements View.OnClickListener
	{
		int positon;
		int type;
		
		public landlaorClick(int pos,int ty)
		{
			positon = pos;
			type = ty;
		}
		
		@Override
		public void onClick(View v)
		{
			ReviewFloorInfo info = list.get(positon);
			switch (type)
			{
			case LANDLOAR_CLICK_DOCTOR:
				if (info.type == ReviewFloorInfo.LANDLOAR)
				{
					JSONObject landLoarObject = info.landLoarInfo.object;
					JSONObject doctorObject = landLoarObject.optJSONObject("doctor");
					String doctor_id = doctorObject.optString("doctor_id");
					if (StringUtil.checkStr(doctor_id))
					{
						Intent intent = new Intent(mContext,DoctorDetails.class);
						intent.putExtra("doctor_id", doctor_id);
						mActivity.startActivity(intent);
					}
				}
				break;
			case LANDLOAR_CLICK_REPLAY:
				// 判断用戶是否登陆
				UserLogin login = new UserLogin(mActivity);
				boolean userType = login.getUserType();
				if (userType)
				{
					// The extra named "review_c_id" carries the entry's "topic_id" field.
					String c_id = info.landLoarInfo.object.optString("topic_id");
					Intent intent = new Intent(mActivity, huifu_landloar.class);
					intent.putExtra("review_c_id", c_id);
					mActivity.startActivityForResult(intent, 0);
				}
				break;

			default:
				break;
			}
		}
		
	}
	
	
	/**
	 * Handles taps on the nested replies. position is the outer floor row, and pos indexes that
	 * floor's huifuArray. The outer position is passed to pinglun together with the tapped reply's
	 * topic_id and c_id, and only for a logged-in user.
	 */
	class ReplyClick implements AdapterView.OnItemClickListener
	{
		
		int position;
		
		ReplyClick(int pos)
		{
			position = pos;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
		{
			// 判斷用戶是否登陸
			UserLogin login = new UserLogin(mActivity);
			boolean userType = login.getUserType();
			if (userType)
			{
				ReviewFloorInfo info = list.get(position);
				JSONObject object = info.floorInfo.huifuArray.optJSONObject(pos);
				String topic_id = object.optString("topic_id");
				String c_id = object.optString("c_id");
				
				click.pinglun(position,topic_id, c_id);
			}
		}
	}
	
}
