/*
 * Shows celebrity birthdays for one list kind that is fixed when the adapter is created. getCount
 * and getView ask the BirthDayData singleton for that kind's count and items, and rows are
 * inflated from the "today" layout for kind 1 or the "weekly" layout for kinds 2 and 3. Image size
 * comes from BirthDayData based on screen density, and pictures load through the shared global
 * image loader.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.BirthDayData;
import in.tml.and.follocelebs.MainActivity;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.utils.GlobalData;

public class BirthDayAdapter extends BaseAdapter{

    private LayoutInflater inflater = null;
    
    /**
     * 1 selects the "today" layout; 2 and 3 both select the "weekly" one.
     */
    private int listType = 1;
    private Context myContext;
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
     
    	 ViewHolder holder = new ViewHolder();
    	 
         BirthDayData.BirthDayCelebData birthobj =  BirthDayData.getInstance().getBirthday(position,listType);
         
         if (convertView == null) {

        	 // Because listType never changes after construction, a recycled view always comes
        	 // from the same layout this branch would pick.
        	 if(listType==3){
        		 convertView = inflater.inflate(R.layout.celebsbirthdayitemweekly, null);
        	 }
                  
             else if(listType==2){
            	 convertView = inflater.inflate(R.layout.celebsbirthdayitemweekly, null);
       	 		}
        	 
             else if(listType==1){
            	 convertView = inflater.inflate(R.layout.celebsbirthdayitemtoday, null);
              }
       	 			
        	 holder.imgCeleb = (ImageView) convertView.findViewById(R.id.imgceleb);
        	 holder.llbirthday = (LinearLayout) convertView.findViewById(R.id.llbirthday);
        	 holder.imgCeleb = (ImageView) convertView.findViewById(R.id.imgceleb);
             holder.tvDOB = (TextView) convertView.findViewById(R.id.tvcelebbod);
             holder.tvCelebName = (TextView) convertView.findViewById(R.id.tvcelebname);
             
             convertView.setTag(holder);
             
         }else {
 			holder = (ViewHolder) convertView.getTag();
        }

         if(birthobj!=null){
       
        	 // Sizes are set on each bind, not only on inflation, so recycled rows also follow the
        	 // current density.
        	 int imgWidth = BirthDayData.getInstance().getImgWidth(GlobalData.getDPI());
        	 int imgHeight = BirthDayData.getInstance().getImgHeight(GlobalData.getDPI());
        	 
        	 holder.imgCeleb.getLayoutParams().width = imgWidth;
        	 holder.imgCeleb.getLayoutParams().height = imgHeight;
        	 
        	 GlobalData.imageloaderwork.DisplayImage(birthobj.strImgBigPath, holder.imgCeleb, R.drawable.default_1,false);		
           
        	 holder.tvCelebName.setText(birthobj.strCelebName);
        	 
        	 holder.tvDOB.setText(birthobj.strDday);

        	 // Both views get the row position as their id, overwritten each time the row is
        	 // reused.
        	 if(holder.imgCeleb!=null)
        		 holder.imgCeleb.setId(position);
        	 if(holder.llbirthday!=null)
        		 holder.llbirthday.setId(position);
         
        }

            return  convertView;
    }

    @Override
    public int getCount() {
        return BirthDayData.getInstance().getCount(listType);
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and id 0 for every row; data is read from BirthDayData inside getView
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * itype fixes the list kind for this adapter's lifetime.
     */
    public BirthDayAdapter(Context context,MainActivity act, int itype) {
    	
        this.myContext = context;
        inflater = LayoutInflater.from(myContext);
        listType = itype;
    }

public static class ViewHolder {

	  ImageView imgCeleb = null;
      TextView tvDOB = null;
      TextView tvCelebName = null;
      LinearLayout llbirthday = null;
    	
  	}
	
    /**
     * Shuts down the global loader that every adapter here shares, so other lists stop loading
     * images until it is set up again.
     */
    public void shutdownImageLoader(){
    	if(GlobalData.imageloaderwork!=null)
    		GlobalData.imageloaderwork.shutdownImageLoader();
    }
}
