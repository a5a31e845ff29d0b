/*
 * Supplies the rows of a list of ItemDetails records. Each row shows a name, a message, a time and
 * two icons, styled from shared preferences and animated as it appears. When no recycled view is
 * given, getView inflates one of several layouts chosen by the stored popup style, applies fonts,
 * sizes and colours once, and caches the child views in a ViewHolder tag. Recycled rows skip all
 * of that and only refill text and images. Item data is read by position from the list passed to
 * the constructor, held in a static field shared by every adapter instance.
 */
package com.elnetra.alertpopuplite;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemListBaseAdapter extends BaseAdapter {
    
	/**
	 * Static, so building a new adapter replaces the list seen by any earlier instance; getCount
	 * and getItem read it directly.
	 */
	private static ArrayList<ItemDetails> itemDetailsList; 
	private LayoutInflater l_Inflater; 
	
	Utilities utl = new Utilities();
	

	/**
	 * Icons are indexed by an item's image number minus one: number 1 selects the first entry and
	 * number 8 the last; numbers outside 1 to 8 raise an index error that getView catches.
	 */
	private Integer[] imgid={R.drawable.missedcall, R.drawable.l2, R.drawable.gmailanother2, R.drawable.android, R.drawable.gmailanother2, R.drawable.whatsapp , R.drawable.facebook, R.drawable.twitter};
	
	Context thiscontext;
	/**
	 * Keeps the row data, an inflater built from the context, the context for preference lookups,
	 * and the display metrics that size the entry animations.
	 */
	public ItemListBaseAdapter(Context context, ArrayList<ItemDetails> results, DisplayMetrics metrics) { 
        itemDetailsList = results; 
        l_Inflater = LayoutInflater.from(context);
        thiscontext = context;
        metrics_ = metrics;
        
    } 

    @Override 
    public int getCount() { 
        return itemDetailsList.size(); 
    } 

    @Override 
    public Object getItem(int position) { 
        return itemDetailsList.get(position); 
    } 

    @Override 
    public long getItemId(int position) { 
        // The position doubles as the id, so ids follow list order rather than item identity.
        return position; 
    } 
   
    private DisplayMetrics metrics_;
    
    
    @Override 
    public View getView(int position, View convertView, ViewGroup parent) { 
         
        ViewHolder holder; 

        // Only newly inflated rows are styled; a recycled view keeps the layout, fonts and colours
        // it got when first inflated, even if the preferences have changed since.
        if (convertView == null) 
        { 
         
        	
         // Each branch reads the style preference again; a value matching none of the ten names
         // leaves convertView null.
         if (utl.popupstyle(thiscontext).equals("default")){
            convertView = l_Inflater.inflate(R.layout.item_details_view, null);
         }else if (utl.popupstyle(thiscontext).equals("minimal")){
                convertView = l_Inflater.inflate(R.layout.item_details_view_minimal, null);
         }else if (utl.popupstyle(thiscontext).equals("colored")){
                convertView = l_Inflater.inflate(R.layout.item_details_view_colored, null);
         }else if (utl.popupstyle(thiscontext).equals("white")){
                convertView = l_Inflater.inflate(R.layout.item_details_view_white, null);
         }else if (utl.popupstyle(thiscontext).equals("red")){
                convertView = l_Inflater.inflate(R.layout.item_details_view_red, null);
         }else if (utl.popupstyle(thiscontext).equals("green")){
                convertView = l_Inflater.inflate(R.layout.item_details_view_green, null);
         }else if (utl.popupstyle(thiscontext).equals("blackcolored")){
                convertView = l_Inflater.inflate(R.layout.item_details_view_blackcolored, null);
         }else if (utl.popupstyle(thiscontext).equals("yellow")){
                convertView = l_Inflater.inflate(R.layout.item_details_view_yellow, null);
         }else if (utl.popupstyle(thiscontext).equals("black")){
                convertView = l_Inflater.inflate(R.layout.item_details_view_black, null);
         }else if (utl.popupstyle(thiscontext).equals("blackicon")){
                convertView = l_Inflater.inflate(R.layout.item_details_view_blackmyfav, null);
         }
         
         
         
         
         
        	 // Colours are stored as decimal strings of packed colour ints; the empty default
        	 // keeps the layout's own colour.
        	 String HeaderColor = utl.getStringFromShared("headercolor", "", thiscontext);
         	 String BodyColor = utl.getStringFromShared("bodycolor", "", thiscontext);
         	 String DateColor = utl.getStringFromShared("footercolor", "", thiscontext);

         	TextView textView3 = (TextView) convertView.findViewById(R.id.cityState);
         	textView3.setTypeface(MainActivity.fontbody,Typeface.NORMAL );
         	 
         	if (MainActivity.fontbody != null)
         		textView3.setTypeface(MainActivity.fontbody,Typeface.NORMAL );
             
         	 // Sizes are stored as strings, parsed to float and applied in scaled pixels; with no
         	 // size set the text falls back to 15.
         	 if (MainActivity.fontbodysize != null ){
         		 textView3.setTextSize(Float.valueOf(MainActivity.fontbodysize));
         	 }else{
         		textView3.setTextSize(15);
         	 }
         	
         	TextView textView2 = (TextView) convertView.findViewById(R.id.name);
            if (MainActivity.fontname != null)
            	 textView2.setTypeface(MainActivity.fontname,Typeface.NORMAL );

            if (MainActivity.fontnamesize != null ){
            	textView2.setTextSize(Float.valueOf(MainActivity.fontnamesize));
            }else{
            	textView2.setTextSize(15);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.phone);
            if (MainActivity.fonttime != null)
            	textView.setTypeface(MainActivity.fonttime,Typeface.NORMAL );
              

              if (MainActivity.fonttimesize != null ){
            	  textView.setTextSize(Float.valueOf(MainActivity.fonttimesize));
              }else{
            	  textView.setTextSize(15);
              }
              
              
         	 // A colour string that is not a valid integer throws NumberFormatException here,
         	 // outside any try block.
         	 if (HeaderColor.length()>0){
         		 TextView textView1 = (TextView) convertView.findViewById(R.id.name);
         		 textView1.setTextColor(Integer.valueOf(HeaderColor));
         	 }
        	 
         	 if (BodyColor.length()>0){
         		 TextView textView4 = (TextView) convertView.findViewById(R.id.cityState);
         		 textView4.setTextColor(Integer.valueOf(BodyColor));
         	 }
         	 
         	 if (DateColor.length()>0){
         		 TextView textView5 = (TextView) convertView.findViewById(R.id.phone);
         		 textView5.setTextColor(Integer.valueOf(DateColor));
         	 }
         	
         	 

         	 
         	 
            holder = new ViewHolder(); 
            
            holder.txt_itemName = (TextView) convertView.findViewById(R.id.name); 
            holder.txt_itemDescription = (TextView) convertView.findViewById(R.id.cityState); 
            holder.txt_itemDate = (TextView) convertView.findViewById(R.id.phone); 
          
            
            // If the layout lacks the photo view, itemImage stays null, and the later image update
            // fails inside its own try block.
            try{
            holder.itemImage = (ImageView) convertView.findViewById(R.id.photo);
            }catch(Exception ex){}
            
            holder.missedCallSMSImage = (ImageView) convertView.findViewById(R.id.photo2);
            
            
            // Tagging the holder lets the else branch recover the cached views without searching
            // the view tree again.
            convertView.setTag(holder); 
        } else 
        { 
            holder = (ViewHolder) convertView.getTag(); 
        } 

        try{
        	
        	String Name = "";
        	// Names of 30 or more characters are cut to the first 30 and given "..." (a
        	// 45-character name shows as 30 characters plus the ellipsis); a 29-character name is
        	// shown unchanged.
        	if (itemDetailsList.get(position).getname().length() >= 30)
        		Name = itemDetailsList.get(position).getname().substring(0, 30) + "...";
        	else
        		Name = itemDetailsList.get(position).getname();
        	
	        holder.txt_itemName.setText(Name); 
	        holder.txt_itemDescription.setText(itemDetailsList.get(position).getMessage()); 
	        holder.txt_itemDate.setText(utl.getTimeOnly(itemDetailsList.get(position).getDate())); 
	        
	        // An exception while filling the row, such as an image number of 0 giving index -1, is
	        // caught here, and whatever fields were already set stay set.
	        holder.missedCallSMSImage.setImageResource(imgid[itemDetailsList.get(position).getImageNumber() - 1]);
	        
	        
        }catch(Exception ex){}
        try{
        	
        	// Image numbers above 2 also show their icon in the main photo slot; numbers 1 and 2
        	// show the contact's photo bitmap instead.
        	if (itemDetailsList.get(position).getImageNumber() > 2)
        		holder.itemImage.setImageResource(imgid[itemDetailsList.get(position).getImageNumber() - 1]);
        	else
                holder.itemImage.setImageBitmap(itemDetailsList.get(position).getContactPhoto());
        }catch(Exception ex){}
        
        
        
        
        
        Animation animation1=null;
        
        // The animation choice is a stored string parsed to an int, defaulting to "0". It runs on
        // every call, so a row animates each time it is bound, whether new or recycled.
        switch (Integer.valueOf(utl.getStringFromShared("listviewanimation", "0", thiscontext))) { 
        
           case 0: 
        	   // Case 0 uses a bare Animation with no transformation, so the row stays still while
        	   // setDuration and startAnimation below still get an object.
        	   animation1 = new Animation(){
        		   //Not Set
        	   };
               break; 
           case 1: 
          		 // Slides in horizontally from half the screen width to the row's resting place,
          		 // for example from 540 px on a 1080 px wide display.
          		 animation1=new TranslateAnimation(metrics_.widthPixels/2,0f,0f,0f);
                   break; 
           case 2: 
        	     // Slides up from a full screen height below the row's position.
        	     animation1=new TranslateAnimation(0f,0f,metrics_.heightPixels,0f);
                  break; 

           case 3: 
	           // Keeps the width and grows the height from 0 to full, around the default pivot at
	           // the view's top-left corner.
	           animation1=new ScaleAnimation(1f, 1f, 0f, 1f);
		       break; 

           case 4: 
	           animation1=new ScaleAnimation(0f , metrics_.widthPixels/2 , 0f, 0f);
		       break; 
          
        } 
        animation1.setDuration(500);
        
        convertView.startAnimation(animation1);
        
        return convertView; 

        
    } 

    /**
     * Caches a row's child views; the fields are filled once for each inflated view.
     */
    static class ViewHolder 
    { 
        TextView txt_itemName; 
        TextView txt_itemDate; 
        TextView txt_itemDescription; 
        ImageView itemImage; 
        ImageView missedCallSMSImage; 
    } 

    
}
