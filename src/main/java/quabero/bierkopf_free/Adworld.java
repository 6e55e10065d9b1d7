/*
 * Tracks banner and interstitial load results for one ad provider and derives reload timing from
 * the last attempt. Each loaded or failed call bumps two counts: a resettable one, reported by
 * getUrl and zeroed through setLoaded and setFailed, and an s_ session total that nothing here
 * resets. It then forwards the outcome to the global counts in Bierkopf.adc. A failure also clears
 * that type's preference flag.
 */
package quabero.bierkopf_free;

public class Adworld {
	private int loaded_Int			= 0;
	private int loaded_Banner		= 0;
	private int failed_Int			= 0;
	private int failed_Banner		= 0;
	private int s_loaded_Int		= 0;
	private int s_loaded_Banner		= 0;
	private int s_failed_Int		= 0;
	private int s_failed_Banner		= 0;
	private int suc_Banner_Row		= 0;
	
	/**
	 * Set by the first banner success and cleared only by setEmpty.
	 */
	private boolean sucBanner		= false;
	
	private long lastLoad_Int		= 0;
	private long lastLoad_Banner	= 0;
	
	private boolean prefer_Banner;
	private boolean prefer_Int;

	
	public Adworld(boolean _preferBanner, boolean _preferInt){
		prefer_Banner = _preferBanner;
		prefer_Int = _preferInt;
		setEmpty();
	}
	
	/**
	 * Only the banner timestamp goes to -1, so tryBanner turns false while tryInt keeps its state.
	 */
	public void setEmpty(){
		lastLoad_Banner	= -1;
		
		sucBanner = false;
	}
	
	public void setPreferInt(boolean b){
		prefer_Int = b;
	}
	
	public void setPreferBanner(boolean b){
		prefer_Banner = b;
	}
	
	public void setPrefer(boolean bInt, boolean b){
		if( bInt)
			prefer_Int = b;
		else
			prefer_Banner = b;
	}
	
	public void tryLoadBanner(){
		lastLoad_Banner = System.currentTimeMillis();
	}
	
	public void tryLoadInt(){
		lastLoad_Int = System.currentTimeMillis();
	}
	
	public void setLoaded(int b, int i){
		loaded_Banner = b;
		loaded_Int = i;
	}
	
	public void setFailed(int b, int i){
		failed_Banner = b;
		failed_Int = i;
	}
	
	public void loadedBanner(){
		++loaded_Banner;
		++s_loaded_Banner;
		lastLoad_Banner = System.currentTimeMillis();
		++suc_Banner_Row;
		sucBanner = true;
		Bierkopf.adc.adSuc();
	}
	
	public void loadedInt(){
		++loaded_Int;
		++s_loaded_Int;
		lastLoad_Int = System.currentTimeMillis();
		Bierkopf.adc.adSuc();
	}
	
	public void loaded( boolean bInt){
		if( bInt)
			loadedInt();
		else
			loadedBanner();
	}
	
	public void failedBanner(){
		++failed_Banner;
		++s_failed_Banner;
		lastLoad_Banner = System.currentTimeMillis();
		prefer_Banner = false;
		suc_Banner_Row = 0;		
		Bierkopf.adc.adFail();
	}
	
	public void failedInt(){
		++failed_Int;
		++s_failed_Int;
		lastLoad_Int = System.currentTimeMillis();
		prefer_Int = false;
		Bierkopf.adc.adFail();
	}
	
	public void failed( boolean bInt){
		if( bInt)
			failedInt();
		else
			failedBanner();
	}
		
	public int getLoadedBanner(){
		return loaded_Banner;
	}
	
	public int getLoadedInt(){
		return loaded_Int;
	}
	
	public boolean sucInt(){
		return s_loaded_Int > 0;
	}
	
	public boolean sucBanner(){
		return sucBanner;
	}
	
	public boolean tryBanner(){
		return lastLoad_Banner > 0;
	}
	
	public boolean tryInt(){
		return lastLoad_Int > 0;
	}
	
	public boolean preferBanner(){
		return prefer_Banner;
	}
	
	public boolean preferInt(){
		return prefer_Int;
	}
	
	/**
	 * Whole seconds since the last attempt; with a timestamp of -1 or 0 the gap is huge, so this
	 * returns true.
	 */
	public boolean isLastBanner( int sec){
		return (System.currentTimeMillis() - lastLoad_Banner) /1000 >= sec;
	}
	
	public boolean isLastInt( int sec){
		return (System.currentTimeMillis() - lastLoad_Int) /1000 >= sec;
	}
	
	/**
	 * While no banner has succeeded, 20 seconds after an attempt is enough to reload; after a
	 * success it waits the full 45.
	 */
	public boolean shouldReloadBanner(){
		return isLastBanner(45) || ( !sucBanner && isLastBanner(15));
	}
	
	public boolean shouldReloadInt(){
		return isLastInt(30);
	}
	
	/**
	 * Uses the session totals, so resets coming from AdControl do not lower it.
	 */
	public int tryCounter( boolean bInt){
		return (bInt ? s_loaded_Int+s_failed_Int : s_loaded_Banner+s_failed_Banner);
	}
	
	public int BannerInRow(){
		return suc_Banner_Row;
	}
	
	public void resetBannerInRow(){
		suc_Banner_Row = 0;
	}
	
	public int getFailedInt(){
		return failed_Int;
	}
	
	public int getFailedBanner(){
		return failed_Banner;
	}
	
	/**
	 * With typ "A", failed 2 int and 1 banner, and loaded 3 int and 5 banner, this gives
	 * "ifA=2&bfA=1&isA=3&bsA=5".
	 */
	public String getUrl( String typ){
		return "if"+typ+"="+failed_Int+"&bf"+typ+"="+failed_Banner+"&is"+typ+"="+loaded_Int+"&bs"+typ+"="+loaded_Banner;
	}
	
}
