/*
 * Activity that lets the user pick a background image and then adjust it, switching between two
 * screens by the static inBearbeitung flag. In browse mode getDir fills two parallel lists, item
 * for display and path for the action, with folders, image files and markers such as "<back>", "-"
 * and "<sk>N" for bundled images. A tap decodes a file or resource into the static myBitmap, which
 * getBitmap exposes, and shows a preview. In edit mode the Hintergrund layout is shown. onPause
 * releases the bitmap and onResume rebuilds the screen through init, which reloads it. Save hands
 * the selection and Hintergrund.mtx to Bierkopf.
 */
package quabero.bierkopf_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Dateimanager extends Activity {

	static final String BildEndungen = ".png;.gif;.jpg;.jpeg;.jpe;.bmp";
	public static Bitmap myBitmap = null;
	/**
	 * Static, so mode, folder and selection carry over to a new instance of this activity in the
	 * same process.
	 */
	private static boolean inBearbeitung = false;
	private static String aktPfad = "-";
	private static String selFile = "";
	private ListView myList;
	private TextView myPath;
	private ImageView iviBitmap;
	private LinearLayout llPreView;
	/**
	 * Parallel lists: the entry at each index in item is shown, and the one in path decides what a
	 * tap on it does.
	 */
	private List<String> item = null;
	private List<String> path = null;
	private String root = "/";
	private Hintergrund hintergrund = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Builds the screen on every resume, so a bitmap released in onPause is reloaded.
		init();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		// The shared bitmap is released on every pause, so getBitmap returns null afterwards. init
		// runs again in onResume and reloads it for the editor.
		if( myBitmap != null){
			myBitmap.recycle();
			myBitmap = null;
		}
		System.gc();		
		System.gc();
	}
	
	/**
	 * From KitKat on this is false, so taps on paths under external storage show a message instead
	 * of opening.
	 */
	private boolean SDaccess(){
		if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			return false;
		return true;
	}
	
	public static Bitmap getBitmap(){
		return myBitmap;
	}

	private void init() {
		if (inBearbeitung) {

			
			// A bitmap released in onPause is reloaded from selFile, or from the saved
			// Bierkopf.bgPath when nothing was picked; if both are empty the editor opens without
			// one.
			if( myBitmap == null){
				if( selFile.length() == 0)
					selFile = Bierkopf.bgPath;
			
				if( selFile.length() != 0)
					readFileDirekt( selFile);
				if( !inBearbeitung)
					return; //GoBack hat schon die Dateiliste aufgebaut
			}
			setContentView(R.layout.edit_hintergrund);
			hintergrund = (Hintergrund) this.findViewById(R.id.ViewHintergrund);
			
			TextView txtHeadline = (TextView) this.findViewById(R.id.txtHeadline); 
			txtHeadline.setText( selFile);

			Toast.makeText(this.getApplicationContext(),
					"Änderungen haben KEINE Auswirkung auf die Quell-Datei.", Toast.LENGTH_LONG).show();
		} else {
			hintergrund = null;
			setContentView(R.layout.dateimanager);

			myPath = (TextView) findViewById(R.id.txtShowPath);
			myList = (ListView) findViewById(R.id.list);
			llPreView = (LinearLayout) findViewById(R.id.llShowBitmap);
			iviBitmap = (ImageView) findViewById(R.id.iviBitmap);
			
			findViewById(R.id.btnHintergrund).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						inBearbeitung = true;
						init();
					}
				});
			
			iviBitmap.setOnClickListener(
				new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									inBearbeitung = true;
									init();
								}
							});

			// Taps are dispatched on the path entry in this order: "<back>" finishes, and a
			// blocked external path shows a message. A readable folder is listed and a readable
			// file is decoded. The unreadable entries "-" and "<sk>" are listed, while "<sk>N"
			// loads a bundled image. Exceptions are swallowed.
			myList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

						@Override
						public void onItemClick(AdapterView<?> parent,
								View v, int position, long id) {
							try{
								if( path.get(position).equals("<back>")){
									finish();
								} else if( path.get(position).indexOf(
										Environment.getExternalStorageDirectory().toString()) == 0 
										&& !SDaccess()){
									zeigeSDNachricht();
								}else {
									File file = new File(path.get(position));
									
									if (file.canRead()) {

										if (file.isDirectory()) {
											llPreView
													.setVisibility(View.GONE);
											getDir(path.get(position));
										} else {
											readFile(path.get(position));
										}

									} else {

										if (!path.get(position).equals("-")
												&& !path.get(position)
														.equals("<sk>")) {
											if (path.get(position).contains(
													"<sk>")) {
												mitgeliefert(position);
											} else {
												llPreView
												.setVisibility(View.GONE);
											}

										} else {

											llPreView
													.setVisibility(View.GONE);
											getDir(path.get(position));
										}
									}
								}
							}catch( Exception e){
							}
						}});

			getDir(aktPfad);
		}
	}

	/**
	 * The first two entries are fixed: "<Optionsmenü>" mapped to "<back>", then "../" or Root. A
	 * readable folder lists subfolders before images. An unreadable path containing "<sk>" lists
	 * the bundled images, and any other shows the start list with Root and, if mounted, the SD
	 * card.
	 */
	private void getDir(String dirPath) {
		aktPfad = dirPath;
		item = new ArrayList<String>();
		path = new ArrayList<String>();
		
		item.add("<Optionsmenü>"); // 0
		path.add("<back>");

		File f = new File(dirPath);
		
				if( f.canRead()){
			
			// GoBack finishes the activity only when this text is empty, as it is on the start
			// list.
			myPath.setText("Pfad: " + dirPath);
			
			File[] files = f.listFiles();
			// listFiles gives null on an I/O error or for a non-directory; treating that as empty
			// leaves just the first two entries.
			if (files == null)
				files = new File[0];
			item.add("../"); // 1
			// At the root, "../" maps to the "-" marker instead of a parent folder.
			if (dirPath.equals(root))
				path.add("-");
			else
				path.add(f.getParent());

			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					path.add(files[i].getPath());
					item.add(files[i].getName() + "/");
				}
			}
			for (int i = 0; i < files.length; i++) {
				// The extension is the last 4 chars, matched anywhere in BildEndungen. So "a.jpeg"
				// matches through "jpeg", and names of 4 chars or fewer are skipped.
				if (files[i].isDirectory() || files[i].getName().length() <= 4)
					continue;

				String Endung = files[i]
						.getName()
						.substring(files[i].getName().length() - 4)
						.toLowerCase();
				if (BildEndungen.contains(Endung)) {
					path.add(files[i].getPath());
					item.add(files[i].getName());
				}
			}

			ArrayAdapter<String> fileList = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, item);

			myList.setAdapter(fileList);
		} else {
			if (dirPath.contains("<sk>")) {
				item.add("../"); // 1
				path.add("-");
				
				item.add("Holztisch");
				path.add("<sk>1");
				
				item.add("Tischdecke");
				path.add("<sk>2");
				
				item.add("Insel");
				path.add("<sk>3");
				
				item.add("Insel_querformat");
				path.add("<sk>3q");

				item.add("Unterwasser");
				path.add("<sk>4");
				
				myPath.setText("Schafkopf/Inhalt");
			} else {
				item.add("Root"); // 1
				path.add(root);

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					item.add("SD-Karte");
					path.add(Environment.getExternalStorageDirectory() + "/");
				}
				myPath.setText("");
			}

			ArrayAdapter<String> fileList = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, item);

			myList.setAdapter(fileList);
		}
	}

	/**
	 * Decodes with the sizing options from Bierkopf.calcBitmapOptions; only a successful decode
	 * shows the preview and updates selFile, so a failed pick keeps the earlier selection.
	 */
	private void readFile(String dirPath) {
		try {
			File f = new File(dirPath);
			myBitmap = BitmapFactory.decodeFile( dirPath, Bierkopf.calcBitmapOptions(f));

			if( myBitmap == null){
				llPreView.setVisibility(View.GONE);
				Toast.makeText(this.getApplicationContext(),
								"Keine gültige Bilddatei.", Toast.LENGTH_LONG)
					.show();
			} else {

			iviBitmap.setImageBitmap(myBitmap);
			llPreView.setVisibility(View.VISIBLE);
			
			selFile = dirPath;
			}
		} catch (Exception e) {
			llPreView.setVisibility(View.GONE);
			Toast.makeText(this.getApplicationContext(),
							"Keine gültige Bilddatei.", Toast.LENGTH_LONG)
				.show();
		}
	}
	
	/**
	 * Decodes for the editor without a preview; on failure GoBack leaves edit mode and rebuilds
	 * the browser, which init checks right after this returns.
	 */
	private void readFileDirekt( String dirPath){
		try {
			File f = new File(dirPath);
			myBitmap = BitmapFactory.decodeFile( dirPath, Bierkopf.calcBitmapOptions(f));

			if( myBitmap == null){
				Toast.makeText(this.getApplicationContext(),
								"Keine gültige Bilddatei.", Toast.LENGTH_LONG)
					.show();
				GoBack();
			}
		} catch (Exception e) {
			Toast.makeText(this.getApplicationContext(),
							"Keine gültige Bilddatei.", Toast.LENGTH_LONG)
				.show();
			GoBack();
		}
	}
	
	/**
	 * Pos is the list position, not the number after "<sk>": 0 and 1 are "<Optionsmenü>" and
	 * "../", so the bundled images start at 2. selFile takes the entry's "<sk>" path.
	 */
	private void mitgeliefert(int Pos) {
		try {
			
			// Positions 2 to 6 follow the order of getDir's "<sk>" list: bg1, bg2, bg3, bg3w, bg4;
			// any other position leaves myBitmap as it was.
			switch (Pos) {
			case 2:
				myBitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.bg1);
				break;
			case 3:
				myBitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.bg2);
				break;
			case 4:
				myBitmap = BitmapFactory.decodeResource(getResources(),
												R.drawable.bg3);
				break;
			case 5:	
					myBitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.bg3w);
				
				break;
			case 6:
				myBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg4);
			break;

			}

			selFile = path.get(Pos);
			iviBitmap.setImageBitmap(myBitmap);
			llPreView.setVisibility(View.VISIBLE);
			
		} catch (Exception e) {
			llPreView.setVisibility(View.GONE);
		}
	}

	/**
	 * The menu key is consumed while browsing and left unhandled here in edit mode; back steps
	 * through GoBack instead of leaving.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if( !inBearbeitung)
				return true;
			break;
		case KeyEvent.KEYCODE_BACK:
			GoBack();
			return true;
		}

		return false;

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.background_options, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.back:
			GoBack();
			return true;
		case R.id.quit:
			Save();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * Steps back one level: edit mode returns to the browser, a visible preview is hidden, and the
	 * start list finishes the activity. Any other listing reloads from path.get(0), the "<back>"
	 * marker, which getDir treats as the start list when no such file is readable.
	 */
	private void GoBack() {
		if (inBearbeitung) {
			inBearbeitung = false;
			init();
		} else if (llPreView.isShown())
			llPreView.setVisibility(View.GONE);
		else {
			if (myPath.getText().length() == 0)
				finish();
			else
				getDir(path.get(0));

		}
	}
	
	/**
	 * Only the path and the values of Hintergrund.mtx are handed to Bierkopf; the bitmap itself is not.
	 */
	private void Save(){
		// After a bundled pick, selFile holds a "<sk>N" key rather than a file path.
		Bierkopf.bgPath = selFile;
		Bierkopf.bgMatrix.set(Hintergrund.mtx);
		Bierkopf.Wallpaper = 5;
	}

	public void btnSave(View v) {
		Save();
		finish();
	}

	public void btnBack(View v) {
		GoBack();
	}

	/**
	 * Zoom and fit act only in edit mode; while browsing, hintergrund is null and these do
	 * nothing.
	 */
	public void btnZoomPlus(View v) {
		if (hintergrund != null)
			hintergrund.btnZoomPlus();
	}

	public void btnZoomMinus(View v) {
		if (hintergrund != null)
			hintergrund.btnZoomMinus();
	}

	public void btnAnpassen(View v) {
		if (hintergrund != null)
			hintergrund.btnAnpassen();
	}
	
	/**
	 * The string resource must hold a line break, since the first line becomes the title and the
	 * rest the body; without one, substring(0, -1) throws.
	 */
	private void zeigeSDNachricht(){
		String _txt = getString(R.string.no_sdaccess);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(_txt.substring(0,_txt.indexOf("\n")));
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText(_txt.substring(_txt.indexOf("\n")+1));
		builder.setView(tv)
		        .setCancelable(false)
		        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		          @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	   dialog.cancel();
		           }
		        });
		AlertDialog alert = builder.create();
		alert.show();	
	}
}
