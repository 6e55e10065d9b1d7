/*
 * Keeps ad settings that arrive as a comma-separated string of letter-keyed tokens, plus global
 * counts of ad loads that succeeded and failed. init parses the string and then does one of two
 * things: it starts one background fetch of a fresh string, or it pushes preferences and reset
 * flags into Bierkopf.adworld[0] and [1]. The fetch feeds the server's reply back into init.
 * Adworld reports each load result through adSuc and adFail, and showNoAd weighs those counts.
 */
package quabero.bierkopf_free;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AdControl {

	final String adc_url = "http://www.cardgames.example/adc.php";
	Context ctx = null;
	int preferBanner		= 0;
	int preferInt			= 0;
	int prefAgain			= 4;
	int secAgain			= 1;
	int update_in_days		= 7;
	int id					= -1;
	int adSuc				= 0;		//adSuccess
	int adFail				= 0;		//adFailures
	
	long last_update		= -1;
	long last_reset			= -1;
	
	String adc_string		= "b0,i0,p4,s0,d2";
	
	boolean already_updated	= false;
	boolean smaatoRichMedia = true;
	boolean detectAdblocker = false;
	
	
	public AdControl( Context _ctx){
		ctx = _ctx;
		already_updated = false;
	}
	
	public void init(long _last_update, long _last_reset, String _str, int _adSuc, int _adFail ){
		
		last_reset = _last_reset;
		if( _adSuc < 0)
			adSuc = 0;
		else
			adSuc = _adSuc;
		if( _adFail < 0)
			adFail = 0;
		else 
			adFail = _adFail;
		
		// Keeps the ratio of the two counts: 1200 and 300 become 120 and 30.
		if( adSuc > 999 || adFail > 999){ // divide ad_stats by 10
			adSuc /= 10;
			adFail /= 10;
		}
		init(_last_update, _str);
	}
	
	public void init(long _last_update, String _str){
		// Rejects strings over 30 characters or with fewer than 4 commas, and then changes
		// nothing; "b0,i0,p4,s0,d2" has exactly 4 commas and passes.
		if( _str.length() > 30 || (_str.length()-_str.replaceAll(",", "").length()) < 4){
			Log.e("update_adc", "String error: "+_str);
			return;
		}
		
		last_update	= _last_update;		
		if( _str.contains("k"))
			adc_string = _str;
		else
			adc_string	= _str+",k"+id;
		
		String[] _s = _str.split(",");
		// Walks the tokens backwards, so a repeated key keeps its earliest value: "b1,i0,p4,s0,b0"
		// leaves preferBanner at 1.
		for( int k = _s.length -1; k >= 0; --k)
			if( _s[k].length() > 1)
				setVar( _s[k].charAt(0), _s[k].substring(1));
		
		// 85,000,000 ms is about 23.6 hours, so d7 waits about 6.9 days after last_update; develop
		// mode always fetches, but only once per instance because of already_updated.
		if( !already_updated && (last_update + (update_in_days*85000000L) < System.currentTimeMillis() || Bierkopf.AllowDevelopMode)){
			update();
		} else {
			// A value of 1 turns a preference off on adworld[0]; any other value, the default 0
			// included, turns it on.
			Bierkopf.adworld[0].setPreferInt( preferInt != 1);
			Bierkopf.adworld[0].setPreferBanner( preferBanner != 1);
			// Flags are matched as substrings anywhere in the string, which is why setVar accepts
			// r tokens and ignores them.
			if( _str.contains("res")){
				last_reset = System.currentTimeMillis();
				Bierkopf.adworld[0].setFailed(0, 0);
				Bierkopf.adworld[0].setLoaded(0, 0);
				Bierkopf.adworld[1].setFailed(0, 0);
				Bierkopf.adworld[1].setLoaded(0, 0);
			}
			
			smaatoRichMedia = !_str.contains("rmaDIS");
			detectAdblocker = _str.contains("rADB");
		}
	}
	
	private void setVar( char _a, String _s){
		switch( _a){
		case 'b':
			preferBanner = StrInt(_s, 0);
			break;
		case 'd':
			update_in_days = StrInt(_s, 7);
			break;
		case 'i':
			preferInt = StrInt(_s, 0);
			break;
		case 'k':
			id = StrInt(_s,-1);
			break;
		case 'p':
			prefAgain = StrInt(_s, 4);
			break;
		case 'r':
			break;
		case 's':
			secAgain = StrInt(_s, 1);
			break;
		default:
			Log.e("update_adc", "setVar???" + _a + " " + _s);
			break;
		} 
	}
	
	/**
	 * A reply such as "OKb1,i0,p4,s1,d7" loses its "OK" and goes to init; any other reply or
	 * exception is only logged.
	 */
	private void update(){
		if( ctx == null)
			return;
		Log.e("update_adc", "start...");
		// Set before the thread starts, so the init run with the reply applies the settings
		// instead of fetching again.
		already_updated = true;
		final String url = adc_url
							+"?pkg="+ctx.getPackageName()+"&v="+ctx.getString(R.string.app_version)+"&k="+id+
							"&"+ Bierkopf.adworld[0].getUrl("A") + "&"+ Bierkopf.adworld[1].getUrl("B")+
							"&lres="+ (last_reset/1000)+
							"&gS="+adSuc+
							"&gF="+adFail;
		new Thread(){
			public void run(){
				try {		
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse responseGET = client.execute(get);  
					HttpEntity resEntity = responseGET.getEntity();  
				    if (resEntity != null) {   
				    	String re = EntityUtils.toString(resEntity);
				    	Log.e("update_adc", "url: " + url);
				    	if( re.indexOf("OK") == 0){
				    		Log.e("update_adc", "receive OK: " + re);
				    		init(System.currentTimeMillis(), re.substring(2));
				    	} else 
				    		Log.e("update_adc", "receive BAD: " + re);
				    }  
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	private int StrInt( String _str, int _d){
		int _a = _d;
		try {
			_a = Integer.parseInt( _str);
		} catch( NumberFormatException e) {
			Log.e("update_adc", "StrInt default>"+_str+"<");
		}
		return _a;
	}
	
	public String getAdcString(){
		return adc_string;
	}
	
	public int getPreferBanner(){
		return preferBanner;
	}
	
	public int getPreferInt(){
		return preferInt;
	}
	
	public int getPreferAgain(){
		return prefAgain;
	}
	
	public int getSecAgain(){
		return secAgain;
	}
		
	public long getLastUpdate(){
		return last_update;
	}
	
	public long getLastReset(){
		return last_reset;
	}
	
	public boolean useSmaatoRichMedia(){
		return smaatoRichMedia;
	}
	
	/**
	 * A provider id equal to preferBanner gets prefAgain (default 4); any other id gets secAgain
	 * (default 1).
	 */
	public int getMaxBannerInRow(int _adId){
		if( _adId == preferBanner)
			return prefAgain;
		return secAgain;
	}
	
	public void adFail(){++adFail;}
	public void adSuc() {++adSuc;}
	public int get_adFail(){return adFail;}
	public int get_adSuc(){return adSuc;}
	
	/**
	 * With 20 failures and 4 successes the check is 20 <= 20, so true; with 5 successes it is 25 >
	 * 20, so false.
	 */
	public boolean showNoAd(){
		Log.e("update_adc", ""+adSuc+" "+adFail);
		return (adFail > 15 && (adSuc*5) <= adFail);
	}
	
	public boolean isAdblockerActive(){return detectAdblocker;}
	
	private String adbURL(){
		if( detectAdblocker)
			return "adb=1";
		return "adb=0";
	}
	
	/**
	 * Counts as blocked only if a 2xx or 3xx answer yields fewer than 4 bytes on the first read;
	 * an IOException counts as not blocked.
	 */
	private boolean detectAdblocker() {
		boolean isON = false;
		try {
			URL url = new URL("http://media.admob.com/sdk-core-v40.js");
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			int responseCode = c.getResponseCode();
			if ((200 <= responseCode) && (responseCode <= 399)) {
				InputStream in = c.getInputStream();
				if (in.read(new byte[8]) < 4) {
					isON = true;
				}
				in.close();
			}
		} catch (IOException e) {
		}
		Log.e("update_adc", "adBlockeer isON = " + isON);
		return isON;
	}
	
}
