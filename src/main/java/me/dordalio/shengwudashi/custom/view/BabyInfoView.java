/*
 * Builds a floating window panel that shows the stats of the pet held in the static field pet.
 * initView inflates the layout, wires the three clickable areas and, when pet is set, fills each
 * stat from an "upper|lower" string into two rows. It reveals only the rows it fills. pet is read
 * once per inflation, so it must be assigned before the instance is created or the view is
 * rebuilt. Clicks go back to the list window, open the pet's detail page, or close the panel
 * through MyWindowManager.
 */
package me.dordalio.shengwudashi.custom.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.WebviewActivity;
import me.dordalio.shengwudashi.bean.PetModel;
import me.dordalio.shengwudashi.manager.MyFloatServes;
import me.dordalio.shengwudashi.manager.MyWindowManager;
import me.dordalio.shengwudashi.utils.DashedLineView;

public class BabyInfoView  extends BaseFloatView implements  View.OnClickListener {
	/**
	 * This image loader is shared across the process, and the constructor initialises it before
	 * any image is requested.
	 */
	public  ImageLoader imageLoader=ImageLoader.getInstance();
	public  static  PetModel pet;
	private  RelativeLayout back;
    private   static   BabyInfoView mBabyInfoViewInstance;
    private  ImageView  closeWindow;
	private  View mView;
      private   DisplayImageOptions options; 
      
	/**
	 * mContext must be set first, since both the loader setup and initView use it.
	 */
	public BabyInfoView(Context context) {
		super(context);
		this.mContext=context;
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub) 
		.showImageForEmptyUri(R.drawable.ic_empty) 
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.considerExifParams(true)
		.build();
	   initView();
	}
    /**
     * Replaces the shared instance, and passing null makes the next getInstance build a new one.
     */
    public static  void setInstance(BabyInfoView mBabyInfoView){
	    mBabyInfoViewInstance=mBabyInfoView;
    }
    /**
     * Double-checked creation takes the lock only while no instance exists, and the second check
     * stops two threads from each building one. The instance is built with the service's context.
     */
    public static  BabyInfoView getInstance() {
        if(mBabyInfoViewInstance  == null){
			synchronized (BabyInfoView.class) {
				if(mBabyInfoViewInstance  == null){
					mBabyInfoViewInstance=new BabyInfoView(MyFloatServes.mContext);
				}
			}
		}
        return mBabyInfoViewInstance;
    }
	@Override
	public View getFloatView() {
		// The constructor has already inflated mView, so this normally returns the existing view.
		// initView runs again only if mView is still null.
		if(mView!=null){
			return mView;
		}else{
			initView();
			return mView;
		}
	}

	@Override
	public void initView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.baby_list_item, null);
		this.closeWindow=(ImageView)mView.findViewById(R.id.baby_identification_list_close);
		back=(RelativeLayout)mView.findViewById(R.id.baby_info_top_layout);
		 name=(TextView)mView.findViewById(R.id.baby_info_hero_name);
		 level=(TextView)mView. findViewById(R.id.baby_info_hero_rank);
		 picture=(ImageView)mView.findViewById(R.id.baby_info_hero_picture);
	     more=(RelativeLayout)mView.findViewById(R.id.baby_info_more);
	     RelativeLayout  attackLayout=(RelativeLayout)mView.findViewById(R.id.baby_info_attack_layout);
	     TextView attack=(TextView)mView.findViewById(R.id.baby_info_attack_info);
	     RelativeLayout  manaLayout=(RelativeLayout)mView.findViewById(R.id.baby_info_mana_layout);
	     DashedLineView mana_lin=(DashedLineView)mView.findViewById(R.id.mana_lin);
	     TextView  mana=(TextView)mView.findViewById(R.id.baby_info_mana_info);
	     RelativeLayout  defenseLayout=(RelativeLayout)mView.findViewById(R.id.baby_info_defense_layout);
	     DashedLineView defense_lin=(DashedLineView)mView.findViewById(R.id.defense_lin);
	     TextView  defense=(TextView)mView.findViewById(R.id.baby_info_defense_info);
	     RelativeLayout  speedLayout=(RelativeLayout)mView.findViewById(R.id.baby_info_speed_layout);
	     DashedLineView speed_lin=(DashedLineView)mView.findViewById(R.id.speed_lin);
	     TextView  speed=(TextView)mView.findViewById(R.id.baby_info_speed_info);
	     RelativeLayout  physicalLayout=(RelativeLayout)mView.findViewById(R.id.baby_info_physical_layout);
	     DashedLineView physical_lin=(DashedLineView)mView.findViewById(R.id.physical_lin);
	     TextView  physical=(TextView)mView.findViewById(R.id.baby_info_physical_info);
	     RelativeLayout  skillLayout=(RelativeLayout)mView.findViewById(R.id.baby_info_skill_layout);
	     DashedLineView skill_lin=(DashedLineView)mView.findViewById(R.id.skill_lin);
	     LinearLayout  skill=(LinearLayout)mView.findViewById(R.id.baby_info_skill_info);
	     RelativeLayout  growingLayout=(RelativeLayout)mView.findViewById(R.id.baby_info_growing_layout);
	     TextView  growing=(TextView)mView.findViewById(R.id.baby_info_growing_info);
	     RelativeLayout  attackLayout2=(RelativeLayout)mView.findViewById(R.id.baby_info_attack_layout2);
	     TextView attack2=(TextView)mView.findViewById(R.id.baby_info_attack_info2);
	     RelativeLayout  manaLayout2=(RelativeLayout)mView.findViewById(R.id.baby_info_mana2_layout);
	     DashedLineView mana_lin2=(DashedLineView)mView.findViewById(R.id.mana2_lin);
	     TextView  mana2=(TextView)mView.findViewById(R.id.baby_info_mana2_info);
	     RelativeLayout  defenseLayout2=(RelativeLayout)mView.findViewById(R.id.baby_info_defense_layout2);
	     DashedLineView defense2_lin=(DashedLineView)mView.findViewById(R.id.defense2_lin);
	     TextView  defense2=(TextView)mView.findViewById(R.id.baby_info_defense2_info);
	     RelativeLayout  speedLayout2=(RelativeLayout)mView.findViewById(R.id.baby_info_speed_layout2);
	     DashedLineView speed2_lin=(DashedLineView)mView.findViewById(R.id.speed2_lin);
	     TextView  speed2=(TextView)mView.findViewById(R.id.baby_info_speed_info2);
	     RelativeLayout  physicalLayout2=(RelativeLayout)mView.findViewById(R.id.baby_info_physical_layout2);
	     DashedLineView physical2_lin=(DashedLineView)mView.findViewById(R.id.physical2_lin);
	     TextView  physical2=(TextView)mView.findViewById(R.id.baby_info_physical2_info);
	     RelativeLayout  skillLayout2=(RelativeLayout)mView.findViewById(R.id.baby_info_skill_layout2);
	     DashedLineView skill2_lin=(DashedLineView)mView.findViewById(R.id.skill2_lin);
	     LinearLayout  skill2=(LinearLayout)mView.findViewById(R.id.baby_info_skill_info2);
	     RelativeLayout  growingLayout2=(RelativeLayout)mView.findViewById(R.id.baby_info_growing_layout2);
	     TextView  growing2=(TextView)mView.findViewById(R.id.baby_info_growing_info2);
	     closeWindow.setOnClickListener(this);
	     back.setOnClickListener(this);
	     more.setOnClickListener(this);
	     // With no pet, the rows keep their layout defaults and only the click handlers are set.
	     if(pet!=null){
	     // The reference comparison with "" yields getName() in either branch, so the name is
	     // shown as it comes.
	     name.setText(pet.getName()!=""?pet.getName():"");
		 // Both branches produce the same text: level 7 gives "lv.7", and level 0 gives "lv.0".
		 level.setText(pet.getLevel()!=0?"lv."+String.valueOf(pet.getLevel()):"lv.0");
		 // An empty picture address skips loading and leaves the layout's own image. Otherwise the
		 // loader shows the stub while loading and the error image on failure.
		 if(!"".equals(pet.getPicture())){
			 imageLoader.displayImage(pet.getPicture(), picture, options);
		 }
		 // Each stat has the form "first|second", for example "12|15", which gives ["12","15"].
		 // The first part fills the upper row, the second the lower. The pipe is escaped because
		 // split takes a regex. The limit -1 keeps a trailing empty string, so "12|" gives ["12",""].
		 if(!"".equals(pet.getAttack())&&pet.getAttack().indexOf("|")!=-1){
			 // The pipe check above guarantees the split has at least two elements, so index 1
			 // below is in range. A stat without a pipe, such as "12", leaves both rows as laid
			 // out. The getters must return non-null strings, since indexOf runs on them.
			 attackList=pet.getAttack().split("\\|", -1);
			// split never yields null elements, so this test passes for every value, including an
			// empty one: "|15" shows an empty upper row.
			if(attackList[0]!=null||"".equals(attackList[0])){
				attackLayout.setVisibility(View.VISIBLE);
				attack.setText(attackList[0]);
				Log.i("accp", "attackList[0]=:"+attackList[0]);
			}
			if(attackList[1]!=null||"".equals(attackList[1])){
				attackLayout2.setVisibility(View.VISIBLE);
				attack2.setText(attackList[1]);
				Log.i("accp", "attackList[1]=:"+attackList[1]);
			}
		 }
		 
		 // Follows the same pattern as attack, but each visible row also shows its dashed divider.
		 if(!"".equals(pet.getMana())&&pet.getMana().indexOf("|")!=-1){
			 manaList=pet.getMana().split("\\|", -1);
			 if(manaList[0]!=null||"".equals(manaList[0])){
					manaLayout.setVisibility(View.VISIBLE);
					mana_lin.setVisibility(View.VISIBLE);
					mana.setText(manaList[0]);
				}
				if(manaList[1]!=null||"".equals(manaList[1])){
					manaLayout2.setVisibility(View.VISIBLE);
					mana_lin2.setVisibility(View.VISIBLE);
					mana2.setText(manaList[1]);
				}
			 }
		 if(!"".equals(pet.getDefense())&&pet.getDefense().indexOf("|")!=-1){
			 defenseList=pet.getDefense().split("\\|", -1);
			 if(defenseList[0]!=null||"".equals(defenseList[0])){
					defenseLayout.setVisibility(View.VISIBLE);
					defense_lin.setVisibility(View.VISIBLE);
					defense.setText(defenseList[0]);
				}
				if(defenseList[1]!=null||"".equals(defenseList[1])){
					defenseLayout2.setVisibility(View.VISIBLE);
					defense2_lin.setVisibility(View.VISIBLE);
					defense2.setText(defenseList[1]);
				}
			  }
		 if(!"".equals(pet.getSpeed())&&pet.getSpeed().indexOf("|")!=-1){
			  speedList=pet.getSpeed().split("\\|", -1);
			  if(speedList[0]!=null||"".equals(speedList[0])){
					speed.setText(speedList[0]);
					speedLayout.setVisibility(View.VISIBLE);
					speed_lin.setVisibility(View.VISIBLE);
				}
				if(speedList[1]!=null||"".equals(speedList[1])){
					speed2.setText(speedList[1]);
					speedLayout2.setVisibility(View.VISIBLE);
					speed2_lin.setVisibility(View.VISIBLE);
				}
			  }
		  if(!"".equals(pet.getPhysical())&&pet.getPhysical().indexOf("|")!=-1){
			  physicalList=pet.getPhysical().split("\\|", -1);
			  if(physicalList[0]!=null||"".equals(physicalList[0])){
					physical.setText(physicalList[0]);
					physicalLayout.setVisibility(View.VISIBLE);
					physical_lin.setVisibility(View.VISIBLE);
				}
				if(physicalList[1]!=null||"".equals(physicalList[1])){
					physical2.setText(physicalList[1]);
					physicalLayout2.setVisibility(View.VISIBLE);
					physical2_lin.setVisibility(View.VISIBLE);
				}
			  }
		 // Skill rows hold lists: "Bite#Guard|Roar" gives the upper list Bite and Guard and the
		 // lower list Roar, with one TextView per name.
		 if(!"".equals(pet.getSkill())&&pet.getSkill().indexOf("|")!=-1){
			  skillList=pet.getSkill().split("\\|", -1);
		        // split without a limit drops trailing empty parts, so "Bite#" gives one entry,
		        // while an empty part gives one empty entry.
		        String[] usableSkillList=skillList[0].split("#");
		        String[] excellentSkillList=skillList[1].split("#");
		        // One params object is shared by every added TextView, so each entry fills the
		        // width and wraps its height.
		        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
		        		LinearLayout.LayoutParams.MATCH_PARENT,
		        		LinearLayout.LayoutParams.WRAP_CONTENT);
		       // split never returns null, so both blocks always run and reveal their rows once
		       // the skill string has a pipe.
		       if(usableSkillList!=null){
		    	   for (int i = 0; i < usableSkillList.length ; i++) {
						TextView tv = new TextView(mContext);
						tv.setTextColor(0xf090cb42);
						// The single-argument setTextSize uses scaled pixels.
						tv.setTextSize(10);
						tv.setLayoutParams(params);
						tv.setText(usableSkillList[i]);
						tv.setGravity(Gravity.LEFT);
						// Rows are appended to the freshly inflated container, so repeated
						// initView calls do not pile old entries into the current view.
						skill.addView(tv);
				   }
		    	   skillLayout.setVisibility(View.VISIBLE);
		    	   skill_lin.setVisibility(View.VISIBLE);
               }
		       if(excellentSkillList!=null){
		    	   for (int i = 0; i < excellentSkillList.length ; i++) {
						TextView tv = new TextView(mContext);
						tv.setTextColor(0xf05ae6ff);
						tv.setTextSize(10);
						tv.setLayoutParams(params);
						tv.setText(excellentSkillList[i]);
						tv.setGravity(Gravity.LEFT);
						skill2.addView(tv);
					}
		    	   skillLayout2.setVisibility(View.VISIBLE);
		    	   skill2_lin.setVisibility(View.VISIBLE);
		       }
		 }
		 // Growing rows have no divider, but otherwise follow the attack pattern.
		 if(!"".equals(pet.getGrowing())&&pet.getGrowing().indexOf("|")!=-1){
			  growingList=pet.getGrowing().split("\\|", -1);
			  if(growingList[0]!=null||"".equals(growingList[0])){
					growingLayout.setVisibility(View.VISIBLE);
					growing.setText(growingList[0]);
				}
				if(growingList[1]!=null||"".equals(growingList[1])){
					growing2.setText(growingList[1]);
					growingLayout2.setVisibility(View.VISIBLE);
				}
			  }
	    }
	}
	/**
	 * These are declared as fields but only written and read inside initView, and each holds the
	 * latest split for its stat.
	 */
	private String[] attackList=null,speedList=null,skillList=null,growingList=null,
			manaList=null,defenseList=null,physicalList=null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  // Goes back to the list window: the list is added only if it is absent, and then the
		  // info panel is removed.
		  case R.id.baby_info_top_layout:
			    if(MyWindowManager.mBabyList_layout_view==null)
				MyWindowManager.add_Baby_List_View();
			    if(MyWindowManager.mBaby_info_view!=null)
			    MyWindowManager.remove_Baby_Info_layout_View();
			  break;
			  case R.id.baby_info_more:
				// The detail page opens only when the pet has a non-empty detail URL. Otherwise a
				// toast says there is no more data.
				if(pet!=null&&!"".equals(pet.getDetailurl())){
					Intent i = new Intent(mContext, WebviewActivity.class);
					i.putExtra("title", "宝宝鉴定");
					i.putExtra("tag", "main");
					i.putExtra("url", pet.getDetailurl());
					// This flag is needed because mContext may not be an Activity, and starting an
					// activity from a non-Activity context requires a new task.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(i);
				 } else{
					 Toast.makeText(mContext, "暂无更多数据", Toast.LENGTH_LONG).show(); 
				}
				 break;
		     case R.id.baby_identification_list_close:
		    	 // Unlike the back branch, this also clears MyWindowManager's reference after
		    	 // removal, so later checks see the panel as gone.
		    	 if (MyWindowManager.mBaby_info_view != null) {
						MyWindowManager.remove_Baby_Info_layout_View();
						MyWindowManager.mBaby_info_view=null;
					}
                  break;
            default:
            	break;
		}
	}
    /**
     * These view fields are filled in initView and read only there.
     */
    private   TextView name,level;
    private   RelativeLayout  more;
    private   ImageView picture;
}
