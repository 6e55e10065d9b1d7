/*
 * Runs a drawing loop on its own thread. While the volatile running flag is set, it locks the
 * surface canvas, lets the Tisch panel draw into it, posts it, then sleeps so that each frame
 * takes at least 40 ms. Calling setRunning(false) from another thread ends the loop after the
 * current frame.
 */
package quabero.bierkopf_free;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class TischThread extends Thread{

	private SurfaceHolder _surfaceHolder;
	private Tisch _panel;
	private volatile boolean _run = false;
	public String FPS="0";
	public long MoveFaster=1;
	

	public TischThread(SurfaceHolder surfaceHolder,Tisch panel){
		_surfaceHolder = surfaceHolder;
		_panel = panel;
		
	}
	public void setRunning(boolean run){
		_run = run;
	}
	public TischThread getThread(){
		return this;
	}

	@Override
	public void run(){
		int Co=0;
		long tickcount=0;
		
		
		
		while(_run){
			tickcount=System.currentTimeMillis();
			Canvas c=null;
			
			try
			{
				
				c=_surfaceHolder.lockCanvas(null);
				if(c!=null)
				{
				
					_panel.doDraw(c);
				} 
			}
			finally
			{
				// Posting in finally releases the canvas lock even if doDraw throws.
				if(c!=null)
				{
					_surfaceHolder.unlockCanvasAndPost(c);
				}
			}
			// This is the frame time in ms. For example, a 15 ms draw leads to a 25 ms sleep, and
			// a draw over 40 ms runs on without sleeping.
			int merke=(int) (System.currentTimeMillis()-tickcount);
			FPS=">>"+merke+"<<"+Co;
			// cap the frame rate at one frame per 40 ms
			if (merke<=40)
			{
				MoveFaster=1;
				
			try {
				
					long sleepTime=40-merke;
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
						
				}	
			}
		}
	}


}
