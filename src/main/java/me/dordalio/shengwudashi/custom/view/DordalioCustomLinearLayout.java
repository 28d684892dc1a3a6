/*
 * Displays up to seven labelled text rows, inflated from a layout into this linear layout, and
 * lets callers fill or hide each row. Construction inflates the layout and caches its row
 * containers, label views, value views and divider views in fields. Each setter first hides its
 * row, then shows it again and writes the text only when the argument is not the empty string.
 * Calling a setter again with new data therefore never leaves an old row visible. initView applies
 * one background resource to all seven labels.
 */
package me.dordalio.shengwudashi.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.dordalio.shengwudashi.R;

public class DordalioCustomLinearLayout extends LinearLayout {

	/**
	 * Value views that receive the text passed to the setters.
	 */
	private TextView attack;
	private TextView mana;
	private TextView defense;
	private TextView speed;
	private TextView physical;
	private TextView skill;
	private TextView growing;
	/**
	 * Row containers that the matching setter switches between GONE and VISIBLE.
	 */
	private LinearLayout attackll;
	private LinearLayout manall;
	private LinearLayout defensell;
	private LinearLayout speedll;
	private LinearLayout physicalll;
	private LinearLayout skillll;
	private LinearLayout growingll;
	/**
	 * Divider views, paired in order with the attack, mana, defense, speed, physical and skill
	 * rows; the growing row has no divider.
	 */
	private View xian1;
	private View xian2;
	private View xian3;
	private View xian4;
	private View xian5;
	private View xian6;

	/**
	 * Label views on the left of each row, styled together by initView.
	 */
	private TextView attackBg;
	private TextView manaBg;
	private TextView defenseBg;
	private TextView speedBg;
	private TextView physicalBg;
	private TextView skillBg;
	private TextView growingBg;

	/**
	 * Delegates with null attributes so that both constructors go through the same inflation.
	 */
	public DordalioCustomLinearLayout(Context context) {
		this(context, null);
	}

	public DordalioCustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Passing this as the root attaches the inflated children directly to this layout, so the
		// lookups below can find them on this view.
		View.inflate(context, R.layout.dordalio_bbguide_item_fragment, this);
		
		// Each cast assumes the layout gives the id that view type; a missing id leaves the field
		// null, and the matching setter would then throw.
		attackll = (LinearLayout) findViewById(R.id.tz_bbguide_attack_ll);
		manall = (LinearLayout) findViewById(R.id.tz_bbguide_mana_ll);
		defensell = (LinearLayout) findViewById(R.id.tz_bbguide_defense_ll);
		speedll = (LinearLayout) findViewById(R.id.tz_bbguide_speed_ll);
		physicalll = (LinearLayout) findViewById(R.id.tz_bbguide_physical_ll);
		skillll = (LinearLayout) findViewById(R.id.tz_bbguide_skill_ll);
		growingll = (LinearLayout) findViewById(R.id.tz_bbguide_growing_ll);

		attackBg = (TextView) findViewById(R.id.tz_bbguide_attack_bg);
		manaBg = (TextView) findViewById(R.id.tz_bbguide_mana_bg);
		defenseBg = (TextView) findViewById(R.id.tz_bbguide_defense_bg);
		speedBg = (TextView) findViewById(R.id.tz_bbguide_speed_bg);
		physicalBg = (TextView) findViewById(R.id.tz_bbguide_physical_bg);
		skillBg = (TextView) findViewById(R.id.tz_bbguide_skill_bg);
		growingBg = (TextView) findViewById(R.id.tz_bbguide_growing_bg);

		attack = (TextView) findViewById(R.id.tz_bbguide_attack);
		mana = (TextView) findViewById(R.id.tz_bbguide_mana);
		defense = (TextView) findViewById(R.id.tz_bbguide_defense);
		speed = (TextView) findViewById(R.id.tz_bbguide_speed);
		physical = (TextView) findViewById(R.id.tz_bbguide_physical);
		skill = (TextView) findViewById(R.id.tz_bbguide_skill);
		growing = (TextView) findViewById(R.id.tz_bbguide_growing);

		xian1 = findViewById(R.id.xian1);
		xian2 = findViewById(R.id.xian2);
		xian3 = findViewById(R.id.xian3);
		xian4 = findViewById(R.id.xian4);
		xian5 = findViewById(R.id.xian5);
		xian6 = findViewById(R.id.xian6);

	}

	/**
	 * Only the exact empty string hides the row. Null or a blank such as " " is not equal to "",
	 * so either one makes the row and xian1 visible.
	 */
	public void setAttack(String textAttack) {
		attackll.setVisibility(View.GONE); 
		xian1.setVisibility(View.GONE);
		if(!("".equals(textAttack))){
			attackll.setVisibility(View.VISIBLE); 
			xian1.setVisibility(View.VISIBLE);
            attack.setText(textAttack);
		}
	}

	public void setMana(String textMana) {
		manall.setVisibility(View.GONE); 
		   xian2.setVisibility(View.GONE);
		if(!("".equals(textMana))){
			manall.setVisibility(View.VISIBLE); 
			   xian2.setVisibility(View.VISIBLE);
            mana.setText(textMana);
		}
	}

	public void setDefense(String textDefense) {
		defensell.setVisibility(View.GONE); 
		   xian3.setVisibility(View.GONE);
		if (!("".equals(textDefense))){ 
			defensell.setVisibility(View.VISIBLE); 
			   xian3.setVisibility(View.VISIBLE);
             defense.setText(textDefense);
		}

	}

	public void setSpeed(String textspeed) {
		speedll.setVisibility(View.GONE); 
		   xian4.setVisibility(View.GONE);
		if (!("".equals(textspeed))){ 
			speedll.setVisibility(View.VISIBLE); 
			   xian4.setVisibility(View.VISIBLE);
             speed.setText(textspeed);
		}
	}

	public void setPhysical(String textPhysical) {
		physicalll.setVisibility(View.GONE); 
		   xian5.setVisibility(View.GONE);
		if(!("".equals(textPhysical))){
			physicalll.setVisibility(View.VISIBLE); 
			   xian5.setVisibility(View.VISIBLE);
            physical.setText(textPhysical);
		}
	}

	public void setSkill(String textSkill) {
		skillll.setVisibility(View.GONE);   
		   xian6.setVisibility(View.GONE);
		if(!("".equals(textSkill))){
			skillll.setVisibility(View.VISIBLE); 
			   xian6.setVisibility(View.VISIBLE);
            // Each # starts a new line, so "A#B" is shown as A and B on two lines.
            skill.setText(textSkill.replace("#", "\n"));
		}
	}

	/**
	 * Unlike the other setters, this one has no divider to hide or show.
	 */
	public void setGrowing(String textGrowing) {

		growingll.setVisibility(View.GONE);   //默认是隐藏的  当有值时候 才显示出来
		
		if(!("".equals(textGrowing))){    
			growingll.setVisibility(View.VISIBLE);  
         growing.setText(textGrowing);
		}

	}
	/**
	 * 初始化 左边 七种属性设置标签的背景
	 */
	public void initView(int bg){
		// bg is a resource id used as the background of all seven labels; the value text is not
		// changed.
		attackBg.setBackgroundResource(bg);
    	manaBg.setBackgroundResource(bg);
    	defenseBg.setBackgroundResource(bg);
    	speedBg.setBackgroundResource(bg);
    	physicalBg.setBackgroundResource(bg);
    	skillBg.setBackgroundResource(bg);
    	growingBg.setBackgroundResource(bg);	
	}

}
