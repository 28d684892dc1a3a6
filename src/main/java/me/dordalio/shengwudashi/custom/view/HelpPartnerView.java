/*
 * Floating panel that lists assist teams for one of six schools, chosen through icon tabs.
 * Construction loads all schools and the default school's teams, then builds the tabs, an
 * indicator line and the list. A tab click goes through onClick to setmTabLineIv, which moves the
 * indicator, recolours the six name labels and swaps the tab images in setImage. It then reads the
 * chosen label's text and queries BaseData for that school's teams, which go into a new adapter.
 * The tags 1 to 6 on icons and labels must match the positions onClick passes.
 */
package me.dordalio.shengwudashi.custom.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.adpter.HelpAssistAdapter;
import me.dordalio.shengwudashi.bean.AssistModel;
import me.dordalio.shengwudashi.bean.School;
import me.dordalio.shengwudashi.bean.TeamModel;
import me.dordalio.shengwudashi.database.BaseData;
import me.dordalio.shengwudashi.manager.MyFloatServes;
import me.dordalio.shengwudashi.manager.MyWindowManager;

/**
 * 辅助队伍界面
 */
public class HelpPartnerView extends BaseFloatView implements View.OnClickListener{

	/**
	 * Replaced through setInstance; getInstance builds a new panel from MyFloatServes.mContext
	 * when it is null.
	 */
	private static HelpPartnerView mHelpPartnerViewInstance;
	
	private View mView;
	
	/**
	 * Its width is the horizontal step between tabs when the indicator is placed.
	 */
	private RelativeLayout aircard;
	private ImageView aircardIcon;
	private ImageView tatsumiyaIcon;
	private ImageView square_cunIcon;
	private ImageView bhutaIcon;
	private ImageView lion_camelIcon;
	private ImageView infernoIcon;
	private ImageView close;
	
	private ListView listView;
	private HelpAssistAdapter adapter;
	
	/**
	 * Indicator image, sized and added in initSelectView and moved by changing its left margin.
	 */
	private ImageView mTabLineIv;
	
	/**
	 * The six school name labels, tagged 1 to 6 in list order. setmTabLineIv reads
	 * schoolTitles.get(position - 1), so this order must match the tags.
	 */
	private List<View> schoolTitles = null;
	
	ArrayList<List<AssistModel>> assistArrayList;
	
	List<AssistModel> assistList; 
	private LinearLayout selectView;
	private List<ImageView> imageList;
	
	/**
	 * Only its size is used, as the divisor for the indicator width.
	 */
	private List<School> sList;
	
	/**
	 * Teams of the current school; each tab click assigns a new list rather than changing this
	 * one.
	 */
	private List<TeamModel> teamList;
	
	
	public HelpPartnerView(Context context) {
		super(context);
		mContext = context;
		// This default name is passed to exe_assist, and its teams fill the list first.
		initData("大唐");//默认在大唐选中
		initView();
	}

	/**
	 * Loads all schools and the teams of schoolName; it must run before initView, which reads both
	 * lists.
	 */
	private void initData(String schoolName) {
		if (sList==null) {
			sList = new ArrayList<School>();
		}
		sList = BaseData.getInstance().findSchoolAll();
		if (teamList==null) {
			teamList = new ArrayList<TeamModel>();
		}
		
		teamList = BaseData.getInstance().exe_assist(schoolName);
		
	
	}

	public static void setInstance(HelpPartnerView instance) {
		mHelpPartnerViewInstance = instance;
	}

	public static HelpPartnerView getInstance() {

		if (mHelpPartnerViewInstance == null) {
			synchronized (HelpPartnerView.class) {
				if (mHelpPartnerViewInstance == null) {
					mHelpPartnerViewInstance = new HelpPartnerView(
							MyFloatServes.mContext);
				}
			}
		}
		return mHelpPartnerViewInstance;
	}

	public View getFloatView() {
		if (mView != null) {
			return mView;
		} else {
			initView();
			return mView;
		}
	}
	
	@Override
	public void initView() {
		 // Each call inflates a new layout and looks up every view again, so all view fields point
		 // at the newest copy.
		 mView  = LayoutInflater.from(mContext).inflate(R.layout.help_partner_view, null);
			
		 close = (ImageView) mView.findViewById(R.id.help_partner_close);
		 aircard= (RelativeLayout) mView.findViewById(R.id.re_help_partner_aircard_layout);
		 
		 aircardIcon = (ImageView) mView.findViewById(R.id.help_partner_aircard_layout_icon);
		 // Tags 1 to 6 pick the drawables in setImage, and imageList keeps the icons in this same
		 // order.
		 aircardIcon.setTag(new Integer(1));
		 
		 tatsumiyaIcon= (ImageView) mView.findViewById(R.id.help_partner_tatsumiya_layout_icon);
		 tatsumiyaIcon.setTag(new Integer(2));
		 
		 square_cunIcon= (ImageView) mView.findViewById(R.id.help_partner_square_cun_layout_icon);
		 square_cunIcon.setTag(new Integer(3));
		 
		 bhutaIcon= (ImageView) mView.findViewById(R.id.help_partner_bhuta_layout_icon);
		 bhutaIcon.setTag(new Integer(4));
		 
		 lion_camelIcon= (ImageView) mView.findViewById(R.id.help_partner_lion_camel_layout_icon);
		 lion_camelIcon.setTag(new Integer(5));
		 
		 infernoIcon= (ImageView) mView.findViewById(R.id.help_partner_inferno_layout_icon);
		 infernoIcon.setTag(new Integer(6));
		 
		 imageList=new ArrayList<ImageView>();
		 
		 imageList.add(aircardIcon);
		 imageList.add(tatsumiyaIcon);
		 imageList.add(square_cunIcon);
		 imageList.add(bhutaIcon);
		 imageList.add(lion_camelIcon);
		 imageList.add(infernoIcon);
		 
		 listView = (ListView) mView.findViewById(R.id.help_partner_layout_listview);
		 
		 initSchooltitle();//学校名称标签
		 initSelectView();
		 initAllClickListenr();
		 
		// The adapter is built only once here, so a later initView reuses the existing one with
		// whatever teams it holds.
		if (adapter == null) {
			adapter = new HelpAssistAdapter(mContext,teamList);
		}
		listView.setAdapter(adapter);
		 
	}
	
	private void initAllClickListenr() {
		close.setOnClickListener(this);	
		aircardIcon.setOnClickListener(this);
		tatsumiyaIcon.setOnClickListener(this);
		square_cunIcon.setOnClickListener(this);
		bhutaIcon.setOnClickListener(this);
		lion_camelIcon.setOnClickListener(this);
		infernoIcon.setOnClickListener(this);


	}
	/**
	 * Must run after mView is inflated; the label texts later serve as the school names for the
	 * team query.
	 */
	public void initSchooltitle() {
		
		schoolTitles = new ArrayList<View>();
		TextView tvaircard = (TextView) mView.findViewById(R.id.help_partner_aircard_layout_name);
		tvaircard.setTag(new Integer(1));
		TextView tvtatsumiya = (TextView) mView.findViewById(R.id.help_partner_tatsumiya_layout_name);
		tvtatsumiya.setTag(new Integer(2));
		TextView tvsquare_cun = (TextView) mView.findViewById(R.id.help_partner_square_cun_layout_name);
		tvsquare_cun.setTag(new Integer(3));
		TextView tvbhuta = (TextView) mView.findViewById(R.id.help_partner_bhuta_layout_name);
		tvbhuta.setTag(new Integer(4));
		TextView tvcamel = (TextView) mView.findViewById(R.id.help_partner_lion_camel_layout_name);
		tvcamel.setTag(new Integer(5));
		TextView tvinferno = (TextView) mView.findViewById(R.id.help_partner_inferno_layout_name);
		tvinferno.setTag(new Integer(6));
		
		schoolTitles.add(tvaircard);
		schoolTitles.add(tvtatsumiya);
		schoolTitles.add(tvsquare_cun);
		schoolTitles.add(tvbhuta);
		schoolTitles.add(tvcamel);
		schoolTitles.add(tvinferno);
	}
	
	

	
	
	/***
	 * 选中指示线
	 */
	public void initSelectView() {
		
		// Uses the screen width from the display metrics, not the panel's own width.
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		window.getDefaultDisplay().getMetrics(metric);
		int winWidth = metric.widthPixels;
		
		selectView = (LinearLayout) mView.findViewById(R.id.re_help_partner_select_layout);
		
		// The indicator is half the screen width divided by the school count, so 1080 px and 6
		// schools give 90 px. sList must not be empty, because its size is the divisor.
		LinearLayout.LayoutParams layout=new LinearLayout.LayoutParams(winWidth/2/sList.size(),LinearLayout.LayoutParams.WRAP_CONTENT);
		mTabLineIv = new ImageView(mContext);
		mTabLineIv.setLayoutParams(layout);
		mTabLineIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.help_partner_xz));
		//下边再添加一个和父控件同样宽度的线
		
		LinearLayout.LayoutParams linlayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Full-width base line, stretched by FIT_XY and added after the indicator.
		ImageView hongxian = new ImageView(mContext);
		hongxian.setLayoutParams(linlayout);
		hongxian.setImageDrawable(mContext.getResources().getDrawable(R.drawable.red_lin));
		hongxian.setScaleType(ImageView.ScaleType.FIT_XY);
		
		//添加
		selectView.addView(mTabLineIv);
		selectView.addView(hongxian);
		
	}
	
	/**
	 * 选定的线移动
	 */
	public void setmTabLineIv(int position,int viewId) {
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// The offset grows by one tab width per position, less 2 px per position: a tab width of
		// 150 and position 3 give 300 - 6 = 294. Before layout, getWidth returns 0, so only the -2
		// * position part applies.
		lp.leftMargin = aircard.getWidth()*(position-1)-2*position;
		
		
		mTabLineIv.setLayoutParams(lp);
		
		// position is 1-based and is compared with the label tags, not with list indexes.
		for (int i = 0; i < schoolTitles.size(); i++) {
			int tag = (Integer) schoolTitles.get(i).getTag();
			TextView tv = (TextView) schoolTitles.get(i);
			
			if(tag == position){//此时是选中那个
				// Colour of the selected label; every other label gets the second colour.
				tv.setTextColor(0xf0fe8065);

			}else{//没有选中的
				tv.setTextColor(0xf0906437);

			}
			
		}
		setImage(viewId);
			//拿到当前选中的学校名字
			TextView selectTv = (TextView) schoolTitles.get(position-1);
			String selectSchoolName = selectTv.getText().toString().trim();
			//进而查询该学校的辅助信息
			teamList = BaseData.getInstance().exe_assist(selectSchoolName);
			
			// A new adapter is built over the new teamList, because teamList is now a different
			// list object from the one the old adapter holds.
			adapter = null;
			adapter = new HelpAssistAdapter(mContext,teamList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

	}
	

	/**
	 * The icon whose view id equals mViewId gets its _down drawable and every other icon gets its
	 * _up drawable, each chosen by the icon's tag. A tag outside 1 to 6 leaves the image
	 * unchanged.
	 */
	public void setImage(int mViewId){
		for (int i = 0; i < imageList.size(); i++) {
			int mTag = (Integer) imageList.get(i).getTag();
					if(imageList.get(i).getId()==mViewId){
						switch (mTag) {
						case 1:
							imageList.get(i).setImageResource(R.drawable.help_partner_aircard_down);
							break;
						case 2:
							imageList.get(i).setImageResource(R.drawable.help_partner_tatsumiya_down);
							break;
						case 3:
							imageList.get(i).setImageResource(R.drawable.help_partner_square_cun_down);
							break;
						case 4:
							imageList.get(i).setImageResource(R.drawable.help_partner_bhuta_down);
							break;
						case 5:
							imageList.get(i).setImageResource(R.drawable.help_partner_lion_camel_down);
							break;
						case 6:
							imageList.get(i).setImageResource(R.drawable.help_partner_inferno_down);
							break;
						}
					}else{
						switch (mTag) {
						case 1:
							imageList.get(i).setImageResource(R.drawable.help_partner_aircard_up);
							break;
						case 2:
							imageList.get(i).setImageResource(R.drawable.help_partner_tatsumiya_up);
							break;
						case 3:
							imageList.get(i).setImageResource(R.drawable.help_partner_square_cun_up);
							break;
						case 4:
							imageList.get(i).setImageResource(R.drawable.help_partner_bhuta_up);
							break;
						case 5:
							imageList.get(i).setImageResource(R.drawable.help_partner_lion_camel_up);
							break;
						case 6:
							imageList.get(i).setImageResource(R.drawable.help_partner_inferno_up);
							break;
						}
					}
			}

		}
		
	
	@Override
	public void onClick(View v) {
		// Each icon maps to its 1-based tab position, which is passed with its view id so setImage
		// can find the icon.
		switch (v.getId()) {
		case R.id.help_partner_aircard_layout_icon:
			setmTabLineIv(1,v.getId());
			break;
		case R.id.help_partner_tatsumiya_layout_icon:
			setmTabLineIv(2,v.getId());
			break;
		case R.id.help_partner_square_cun_layout_icon:
			setmTabLineIv(3,v.getId());
			break;
		case R.id.help_partner_bhuta_layout_icon:
			setmTabLineIv(4,v.getId());
			break;
		case R.id.help_partner_lion_camel_layout_icon:
			setmTabLineIv(5,v.getId());
			break;
		case R.id.help_partner_inferno_layout_icon:
			setmTabLineIv(6,v.getId());
			break;
		// Close removes the whole panel through MyWindowManager.
		case R.id.help_partner_close:
 					MyWindowManager.remove_help_parner_view();

			break;
		}
	}
}
