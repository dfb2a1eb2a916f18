/*
 * Shows a scrollable grid or list of selectable images taken from the external-storage thumbnail
 * table, from drawable resource ids or from in-memory bitmaps. Every constructor runs init, which
 * sets up the process-wide Universal Image Loader singleton, the error text, an unlimited
 * selection cap and the selection list. The XML constructors then read styled attributes for the
 * placeholder and check bitmaps, the item layout, orientation, reversal, column count and a grid
 * or linear layout manager. Each display method clears selectedItems, builds gallery items, marks
 * any preselected positions and installs a matching adapter through setMyAdapter. The adapter
 * reports back through GalleryAdapterInterface; those callbacks keep selectedItems in step and
 * forward events to an optional GalleryInterface listener.
 */
package com.lanbetec.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lanbetec.R;
import com.lanbetec.adapters.BitmapsGalleryAdaper;
import com.lanbetec.adapters.GalleryAdapter;
import com.lanbetec.adapters.ResourcesGalleryAdapter;
import com.lanbetec.adapters.SDCardGalleryAdapter;
import com.lanbetec.adapters.SDCardImageLoaderGalleryAdapter;
import com.lanbetec.helpers.BitmapGallery;
import com.lanbetec.helpers.GalleryItem;
import com.lanbetec.helpers.ResourceGallery;
import com.lanbetec.helpers.SDCardGallery;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class GalleryView extends RecyclerView implements GalleryAdapter.GalleryAdapterInterface{
	
	/**
	 * Null until setMyAdapter runs, so selectAll, deselectAll and deselect need a display call or
	 * setMyAdapter first.
	 */
	private GalleryAdapter adapter;
	Context mContext;
	int itemLayoutId = R.layout.item_gallery;
	protected String errorMessage;
	public Bitmap noImage;
	private Bitmap checkImage;
	/**
	 * Read only while initAttributes builds the layout manager; setOrientation later does not
	 * rebuild it. The same holds for reverse and numOfColumns.
	 */
	protected int orientation = LinearLayoutManager.VERTICAL; // (0)-horizontal / (1)-vertical
	boolean reverse = false;
	boolean multiSelect = false;
	int numOfColumns = 3;
	/**
	 * init sets this to Integer.MAX_VALUE; this view only stores the cap and never compares a
	 * count against it.
	 */
	protected int maxSelected;
	boolean displayChech;
	/**
	 * Kept as a field but closed in the finally block of getGalleryPhotos, so after that call it
	 * refers to a closed cursor.
	 */
	Cursor imagecursor;
	private int columnIndex;
	
	private GalleryInterface galleryInterface;
	/**
	 * Mirror of the current selection: cleared by every display method, filled from preselected
	 * positions, then updated by the select, deselect and single-select callbacks.
	 */
	ArrayList<GalleryItem> selectedItems;
	
	/**
	 * This path reads no attributes and sets no layout manager, so the caller must set one before
	 * any item can be laid out.
	 */
	public GalleryView(Context context) {
		super(context,null);
		init(context);
		setNoImage(android.R.drawable.ic_menu_gallery);
		setCheckImage(android.R.drawable.checkbox_on_background);
	}
	
	/**
	 * Passes defStyle 0, so only the XML attributes and the theme feed initAttributes.
	 */
	public GalleryView(Context context, AttributeSet attrs) {
		super(context,attrs,0);
		init(context);
		initAttributes(context, attrs);
	}
	
	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		initAttributes(context, attrs, defStyle);
	}
	
	/**
	 * The fields reverse, multiSelect and numOfColumns are assigned before the layout manager is
	 * built because its constructor reads them through the getters. An orientation value other
	 * than 0 or 1 leaves the field at VERTICAL. A layout_type other than 0 or 1 sets no layout
	 * manager. Example: num_of_columns 4 with orientation 0 gives a GridLayoutManager of 4 spans
	 * that scrolls horizontally.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GalleryViewWeb);

		//apply the given attributes
		int resID = array.getResourceId(R.styleable.GalleryViewWeb_defaultImage, android.R.drawable.ic_menu_gallery);
		setNoImage(resID);

		resID = array.getResourceId(R.styleable.GalleryViewWeb_checkYesNoImage, android.R.drawable.checkbox_on_background);
		setItemLayoutId(array.getResourceId(R.styleable.GalleryViewWeb_itemLayout, R.layout.item_gallery));
		
		setCheckImage(resID);
		
		int value = array.getInt(R.styleable.GalleryViewWeb_orientation, 1);
		switch(value) {
		case 0:
			setOrientation(LinearLayoutManager.HORIZONTAL);
			break;
		case 1:
			setOrientation(LinearLayoutManager.VERTICAL);
			break;
		}
		
		reverse = array.getBoolean(R.styleable.GalleryViewWeb_reverse, false);
		multiSelect = array.getBoolean(R.styleable.GalleryViewWeb_multi_select, false);
		numOfColumns = array.getInt(R.styleable.GalleryViewWeb_num_of_columns, 3);
		
		RecyclerView.LayoutManager lm;
		switch (array.getInt(R.styleable.GalleryViewWeb_layout_type, 0)) {
		case 0:
			lm = new GridLayoutManager(context, getNumOfColumns(),getOrientation(), isReverse());
			setLayoutManager(lm);
			break;
		case 1:
			lm = new LinearLayoutManager(context, getOrientation(), isReverse());
			setLayoutManager(lm);
			break;
		}
		
		// Returns the TypedArray to the framework pool; no attribute may be read after this.
		array.recycle();
	}
	
	/**
	 * Same steps as the two-argument form, but defStyle is passed as the default style attribute,
	 * with 0 as the default style resource.
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defstyle) {

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GalleryViewWeb,defstyle,0);

		//apply the given attributes
		int resID = array.getResourceId(R.styleable.GalleryViewWeb_defaultImage, android.R.drawable.ic_menu_gallery);
		setNoImage(resID);

		resID = array.getResourceId(R.styleable.GalleryViewWeb_checkYesNoImage, android.R.drawable.checkbox_on_background);
		setItemLayoutId(array.getResourceId(R.styleable.GalleryViewWeb_itemLayout, R.layout.item_gallery));
		
		setCheckImage(resID);

		int value = array.getInt(R.styleable.GalleryViewWeb_orientation, 1);
		switch(value) {
		case 0:
			setOrientation(LinearLayoutManager.HORIZONTAL);
			break;
		case 1:
			setOrientation(LinearLayoutManager.VERTICAL);
			break;
		}
		
		reverse = array.getBoolean(R.styleable.GalleryViewWeb_reverse, false);
		multiSelect = array.getBoolean(R.styleable.GalleryViewWeb_multi_select, false);
		numOfColumns = array.getInt(R.styleable.GalleryViewWeb_num_of_columns, 3);
		
		RecyclerView.LayoutManager lm;
		switch (array.getInt(R.styleable.GalleryViewWeb_layout_type, 0)) {
		case 0:
			lm = new GridLayoutManager(context, getNumOfColumns(),getOrientation(), isReverse());
			setLayoutManager(lm);
			break;
		case 1:
			lm = new LinearLayoutManager(context, getOrientation(), isReverse());
			setLayoutManager(lm);
			break;
		}
		
		array.recycle();
	}
	
	private void init(Context context) {
		isInEditMode();
		mContext = context;
		// Tells RecyclerView that content changes do not resize the view itself, so adapter
		// updates skip a full relayout.
		setHasFixedSize(true);

		// Runs for every GalleryView instance and initialises the shared ImageLoader singleton,
		// not state owned by this view.
		initImageLoader();
		setErrorMessage();
		// Integer.MAX_VALUE stands for no limit until setMaxSelected is called.
		setMaxSelected(Integer.MAX_VALUE);
		
		selectedItems = new ArrayList<GalleryItem>();
	}
	
	public int getItemLayoutId() {
		return itemLayoutId;
	}

	public void setItemLayoutId(int itemLayoutId) {
		this.itemLayoutId = itemLayoutId;
	}

	public int getOrientation() {
		return orientation;
	}

	/**
	 * 
	 * @param orientation LinearLayoutManager.HORIZONTAL / LinearLayoutManager.VERTICAL
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public boolean isReverse() {
		return reverse;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public int getNumOfColumns() {
		return numOfColumns;
	}

	public void setNumOfColumns(int numOfColumns) {
		this.numOfColumns = numOfColumns;
	}

	/**
	 * Protected, so a subclass can supply its own loader configuration. Thread priority is
	 * NORM_PRIORITY - 2, which is 3. LIFO means the most recently requested images load first
	 * while scrolling. Disk file names are MD5 hashes of the image URIs, and the disk cache holds
	 * 50 MiB, which is 52,428,800 bytes.
	 */
	protected void initImageLoader() {
		// Creating configuration of image loader for all Gallery.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration
				.Builder(mContext);

		// Initializing our previously created configuration
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();

		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		// LRU memory cache limited to 2 MiB, which is 2,097,152 bytes.
		config.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
		config.memoryCacheSize(2 * 1024 * 1024);
		config.memoryCacheSizePercentage(13);

		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * The adapter is installed before setMyInstance registers this view as its callback target.
	 */
	public void setMyAdapter(GalleryAdapter adapter) {

		this.adapter = adapter;
		setAdapter(this.adapter);
		this.adapter.setMyInstance(this);
	}

	/**
	 * Does nothing while no adapter is set.
	 */
	public void refreshGallery() {
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}

	public boolean isDisplayChech() {
		return displayChech;
	}

	public void setDisplayChech(boolean displayChech) {
		this.displayChech = displayChech;
	}

	public Bitmap getCheckImage() {
		return checkImage;
	}

	/**
	 * BitmapFactory returns null when the resource cannot be decoded, and that null is stored as
	 * is.
	 */
	public void setCheckImage(int resID) {
		checkImage = BitmapFactory.decodeResource(getResources(), resID);
	}
	
	/**
	 * decodeFile returns null for a missing or undecodable file.
	 */
	public void setCheckImage(String path) {
		checkImage = BitmapFactory.decodeFile(path);
	}
	
	/**
	 * Stores a mutable copy in the source's config, so later changes to bmp do not reach the check
	 * image.
	 */
	public void setCheckImage(Bitmap bmp) {
		checkImage = bmp.copy(bmp.getConfig(), true);
	}

	public void setNoImage(int resID) {
		noImage = BitmapFactory.decodeResource(getResources(), resID);
	}

	public void setNoImage(String path) {
		noImage = BitmapFactory.decodeFile(path);
	}

	/**
	 * Mutable copy, as in setCheckImage(Bitmap).
	 */
	public void setNoImage(Bitmap bmp) {
		noImage = bmp.copy(bmp.getConfig(), true);
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Resets the text to the library's error_message string resource; init calls this as the
	 * default.
	 */
	public void setErrorMessage() {
		errorMessage = getContext().getString(R.string.error_message);
	}
	
	/**
	 * 
	 * @param message error message
	 */
	public void setErrorMessage(String message) {
		errorMessage = message;
	}

	public int getMaxSelected() {
		return maxSelected;
	}

	public void setMaxSelected(int maxSelected) {
		this.maxSelected = maxSelected;
	}
	
	// Queries the image thumbnails on external storage. A uri that is not a content Uri names a
	// folder, and only the thumbnails of the images under it are kept.
	private ArrayList<SDCardGallery> getGalleryPhotos(Uri uri, Activity activity) {
		ArrayList<SDCardGallery> galleryList = new ArrayList<SDCardGallery>();

		try {

			final String[] columns = { MediaStore.Images.Thumbnails.DATA,
					MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID };

			HashSet<Integer> folderImages = null;
			if (!"content".equals(uri.getScheme())) {
				folderImages = new HashSet<Integer>();
				// The LIKE pattern is the folder path plus "/%". Example: /sdcard/DCIM gives
				// /sdcard/DCIM/%, which also matches images in subfolders. If this query returns
				// null, moveToNext throws into the outer catch and an empty list comes back.
				try (Cursor images = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + " LIKE ?",
						new String[]{ new File(uri.getPath(), "%").getPath() }, null)) {
					while (images.moveToNext())
						folderImages.add(images.getInt(0));
				}
			}

			// Reads every thumbnail row with no selection or sort order, so row order is whatever
			// the provider returns.
			imagecursor = mContext.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns,
					null, null, null);

			if (imagecursor != null && imagecursor.getCount() > 0) {
				columnIndex = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID);
				int column_index_data = imagecursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
				int column_index_id = imagecursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
				int column_index_image = imagecursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);

				while (imagecursor.moveToNext()) {
					SDCardGallery item = new SDCardGallery();

					item.sdcardPath = imagecursor.getString(column_index_data);
					item.id = imagecursor.getInt(column_index_id);

					// The content URI is built from the thumbnail _ID, not from IMAGE_ID.
					item.myUri = Uri.withAppendedPath( MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, "" + imagecursor.getInt(columnIndex) );

					File f = new File(item.sdcardPath);

					// Rows whose DATA path is not an existing file, or whose image is outside the
					// folder, are dropped, so list positions do not line up with cursor rows.
					if(f.isFile() && (folderImages == null || folderImages.contains(imagecursor.getInt(column_index_image))))
						galleryList.add(item);
				}
			}
		} catch (Exception e) {
			// Any failure is only printed, and the rows collected before it are still returned.
			e.printStackTrace();
		} finally {
			if (imagecursor != null)
				imagecursor.close();
		}
		// Reverses the provider order, so the last row returned shows first. Preselected positions
		// index into this reversed list.
		Collections.reverse(galleryList);
		return galleryList;
	}

	/** Select all items */
	public void selectAll() {
		// Unlike deselectAll, this does not touch selectedItems here.
		adapter.selectAll();
		adapter.notifyDataSetChanged();
	}

	/** Deselect all items */
	public void deselectAll() {
		adapter.deselectAll();
		adapter.notifyDataSetChanged();
		// The mirror is cleared after the adapter has been notified.
		selectedItems.clear();
	}
	
	/** Deselect one item at specified position */
	public void deselect(int position) {
		adapter.deselect(position);
		adapter.notifyItemChanged(position);
		// Removes by equals from the mirror; a position outside adapter.data throws.
		selectedItems.remove(adapter.data.get(position));
	}

	/**
	 * Uses a content URI, so no folder filter applies.
	 */
	public void displayImagesFromSDCard(Activity activity, boolean withImageLoader) {
		displayImagesFromFolderOnSDCard(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, activity, withImageLoader);
	}
	
	/**
	 * Bind to Gallery adapter with SDCard gallery items.
	 * @param activity
	 */
	public void displayImagesFromSDCard(Activity activity, boolean withImageLoader, ArrayList<Integer> selectedPositions) {
		// The URI is turned into a string here and parsed back in the method it calls.
		displayImagesFromFolderOnSDCard(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), activity, withImageLoader, selectedPositions);
	}

	/**
	 * Bind to Gallery adapter with SDCard gallery items. Search images only
	 * from specified folder on SDCard
	 * @param pathToFolder Uri to folder on SDCard
	 * @param activity
	 */
	public void displayImagesFromFolderOnSDCard(Uri pathToFolder, Activity activity, boolean withImageLoader) {
		// The provider queries in getGalleryPhotos run on the calling thread before the adapter is
		// built.
		selectedItems.clear();
		if (withImageLoader)
			setMyAdapter(new SDCardImageLoaderGalleryAdapter(mContext, this,
					getGalleryPhotos(pathToFolder, activity)));
		else
			setMyAdapter(new SDCardGalleryAdapter(mContext, this,
					getGalleryPhotos(pathToFolder, activity)));
	}

	/**
	 * Bind to Gallery adapter with SDCard gallery items. Search images only
	 * from specified folder on SDCard
	 * @param pathToFolder Uri to folder on SDCard
	 * @param activity
	 */
	public void displayImagesFromFolderOnSDCard(String pathToFolder, Activity activity, boolean withImageLoader, ArrayList<Integer> selectedPositions) {
		selectedItems.clear();
		ArrayList<SDCardGallery> data = getGalleryPhotos(Uri.parse(pathToFolder), activity);
		for(int i = 0;i < selectedPositions.size(); i++){
			data.get(selectedPositions.get(i)).isSeleted = true;
			selectedItems.add(data.get(selectedPositions.get(i)));
		}
		if (withImageLoader){
			setMyAdapter(new SDCardImageLoaderGalleryAdapter(mContext, this, data));
		}
		else{
			setMyAdapter(new SDCardGalleryAdapter(mContext, this, data));
		}
	}

	/**
	 * Bind to Gallery adapter with Resource gallery items.
	 * @param resources Array of drawables/mipmaps resources IDs
	 */
	public void displayResources(ArrayList<Integer> resources) {
		selectedItems.clear();
		ArrayList<ResourceGallery> dataResource = new ArrayList<ResourceGallery>();
		for (int res : resources) {
			ResourceGallery item = new ResourceGallery();

			item.resourceId = res;

			dataResource.add(item);
		}
		setMyAdapter(new ResourcesGalleryAdapter(mContext, this, dataResource));
	}

	/**
	 * Bind to Gallery adapter with Resource gallery items.
	 * @param resources Array of drawables/mipmaps resources IDs
	 * @param selectedPositions ArrayList of positions that
	 * <br><br>For example:
	 * <br>int[] ids = {r.drawable.classroom_icon, r.drawable.ic_facebook, r.drawable.twitter};
	 * int[] pos = {0, 2};
	 * <br>Now position with index 0 and index 2 in array "ids" are preselected
	 */
	public void displayResources(ArrayList<Integer> resources, ArrayList<Integer> selectedPositions) {
		selectedItems.clear();
		ArrayList<ResourceGallery> dataResource = new ArrayList<ResourceGallery>();
		for (int i = 0;i < resources.size(); i+=1) {
			int res = resources.get(i);
			ResourceGallery item = new ResourceGallery();

			item.resourceId = res;
			if(selectedPositions.contains(i)){
				item.isSeleted = true;				
				selectedItems.add(item);
			}

			dataResource.add(item);
		}
		setMyAdapter(new ResourcesGalleryAdapter(mContext, this, dataResource));
	}

	/**
	 * Bind to Gallery adapter with Bitmap gallery items.
	 * @param bitmaps Array of Bitmaps
	 */
	public void displayBitmaps(ArrayList<Bitmap> bitmaps) {
		selectedItems.clear();
		ArrayList<BitmapGallery> dataBitmaps = new ArrayList<BitmapGallery>();
		for (Bitmap bmp : bitmaps) {
			BitmapGallery item = new BitmapGallery();
			item.currBitmap = bmp;
			dataBitmaps.add(item);
		}
		setMyAdapter(new BitmapsGalleryAdaper(mContext, this, dataBitmaps));
	}

	/**
	 * Bind to Gallery adapter with Bitmap gallery items.
	 * @param bitmaps Array of Bitmaps
	 * @param selectedPositions ArrayList of positions that
	 * <br><br>For example:
	 * <br>ArrayList<Bitmap> mipmap_selector = new ArrayList<Bitmap>();
	 mipmap_selector.add(BitmapFactory.decodeResource(getResources(), r.mipmap.classroom_icon));
	 mipmap_selector.add(BitmapFactory.decodeResource(getResources(), r.mipmap.ic_25));
	 mipmap_selector.add(BitmapFactory.decodeResource(getResources(), r.mipmap.map));
	 mipmap_selector.add(BitmapFactory.decodeResource(getResources(), r.mipmap.ic_facebook));
	 int[] pos = {0,1,3};
	 * <br>Now position with index 0, 1 and 3 in array mipmap_selector are preselected
	 */
	public void displayBitmaps(ArrayList<Bitmap> bitmaps, ArrayList<Integer> selectedPositions) {
		selectedItems.clear();
		ArrayList<BitmapGallery> dataBitmaps = new ArrayList<BitmapGallery>();
		for (int i = 0; i < bitmaps.size(); i += 1) {
			Bitmap bmp = bitmaps.get(i);
			BitmapGallery item = new BitmapGallery();
			item.currBitmap = bmp;
			if(selectedPositions.contains(i)){
				item.isSeleted = true;				
				selectedItems.add(item);
			}
			dataBitmaps.add(item);
		}
		setMyAdapter(new BitmapsGalleryAdaper(mContext, this, dataBitmaps));
	}
	
	/**
	 * 
	 * @return List of selected items from gallery
	 */
	public ArrayList<GalleryItem> getSelectedItems(){
		return selectedItems;
	}
	
	/**
	 * The next display call clears whatever list is set here.
	 */
	public void setSelectedItems(ArrayList<GalleryItem> selectedItems) {
		this.selectedItems = selectedItems;
	}

	/**
	 * Clicks are not forwarded to galleryInterface.
	 */
	@Override
	public void onClick(GalleryItem item, int position) {
	}

	@Override
	public void clickOnErrorImage(GalleryItem item, int position) {
		if(galleryInterface != null){
			galleryInterface.clickOnErrorImage(item, position);
		}
	}

	@Override
	public void selectedItemsOverflow(GalleryItem item, int position) {
		if(galleryInterface != null){
			galleryInterface.selectedItemsOverflow(item, position);
		}
	}

	/**
	 * Forwarded under the listener's name maxSelectedItemsReached.
	 */
	@Override
	public void maxItemsReached(GalleryItem item, int position) {
		if(galleryInterface != null){
			galleryInterface.maxSelectedItemsReached(item, position);
		}
	}

	/**
	 * No duplicate check: the same item reported twice is stored twice.
	 */
	@Override
	public void select(GalleryItem item, int position) {
		selectedItems.add(item);
		if(galleryInterface != null){
			galleryInterface.onItemSelected(item, position);
		}
	}
	
	@Override
	public void deselect(GalleryItem item, int position) {
		selectedItems.remove(item);
		if(galleryInterface != null){
			galleryInterface.onItemDeselected(item, position);
		}
	}

	/**
	 * Keeps the newest selection at index 0. Example: one preselected item is replaced. If three
	 * were preselected, only the first is replaced and the other two stay.
	 */
	@Override
	public void singleSelectItemSelected(GalleryItem item, int position) {
		if(selectedItems.size() == 0)
			selectedItems.add(item);
		else
			selectedItems.set(0, item);
		if(galleryInterface != null){
			galleryInterface.onItemSelected(item, position);
		}
	}
	
	/**
	 * null is allowed; every forwarding callback checks for it.
	 */
	public void setGalleryInterface(GalleryInterface galleryInterface) {
		this.galleryInterface = galleryInterface;
	}
	
	/**
	 * Listener for selection and error-image events that this view passes on from its adapter.
	 */
	public interface GalleryInterface{
		
		public void clickOnErrorImage(GalleryItem singleItem, int position);
		
		public void selectedItemsOverflow(GalleryItem singleItem, int position);

		public void onItemSelected(GalleryItem singleItem, int position);
		
		public void onItemDeselected(GalleryItem singleItem, int position);

		public void maxSelectedItemsReached(GalleryItem singleItem, int position);
	}
}
