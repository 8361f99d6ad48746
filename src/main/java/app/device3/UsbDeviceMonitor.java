/*
 * Process-wide monitor for USB attach and detach. start registers a broadcast receiver once, and
 * that receiver turns each system intent into dispatchAttached or dispatchDetached. Both call
 * every registered listener under listenersLock, then send an asynchronous ChainReporter status
 * report. A new listener can also be replayed the devices already attached, and findDevice scans
 * the current device list on demand. UsbManager is reached through AppGlobal's context, so that
 * context must exist before start, addListener with enumeration, or findDevice runs.
 */
package app.device3;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.device.util.AppGlobal;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

public class UsbDeviceMonitor {

	public static String TAG = "UsbDeviceMonitor";
	
	/**
	 * Guarded by listenersLock; a HashSet, so a listener added twice is held once.
	 */
	public Set<UsbHostStateListener> listeners = new HashSet<UsbHostStateListener>();

	public final Object listenersLock = new Object();
	
	public UsbStateReceiver 		  receiver;
	public IntentFilter 			  intentFilter;
	/**
	 * Set by start and not cleared in this class, so start registers the receiver at most once.
	 */
	public boolean 				  registered;



	public interface UsbHostStateListener
	{
        void onDeviceDetached(UsbDevice device);
		void onDeviceAttached(UsbDevice device);
	}

	public UsbDeviceMonitor()
	{
		super();
	}

	/**
	 * The singleton is created when this holder class is first loaded, which happens on the first
	 * getInstance call.
	 */
	public static class InstanceHolder
	{
		public static UsbDeviceMonitor INSTANCE = new UsbDeviceMonitor();
		
		public static UsbDeviceMonitor getInstance()
		{
			return INSTANCE;
		}
	}
	
	public static UsbDeviceMonitor getInstance()
	{
		return InstanceHolder.getInstance();
	}
	
	
	public class UsbStateReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (intent == null)
			{
				return ;
			}
			
			final String action = intent.getAction();
			// Only the two actions added to the filter in start are handled; any other action is
			// ignored.
			if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED))
			{
				UsbDevice device = intent.getExtras().getParcelable(UsbManager.EXTRA_DEVICE);
				XlogHelper.logInfo(getTag(), "ACTION_USB_DEVICE_ATTACHED :" + device);
                dispatchAttached(device);
			}
			else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED))
			{
				UsbDevice device = intent.getExtras().getParcelable(UsbManager.EXTRA_DEVICE);
				XlogHelper.logInfo(getTag(), "ACTION_USB_DEVICE_DETACHED:" + device);
                dispatchDetached(device);
			}
			
		}
		
	}
	

	public static String getTag() 
	{
		return TAG;
	}

    @SuppressLint("DefaultLocale")
    public static String describeDevice(UsbDevice device) {
        // getProductName and getManufacturerName need API 21, so older systems and a null device
        // both yield an empty string; for example, vendor 1234 and product 5678 give
        // "<UsbDevice:1234,5678,name,maker>" with the device's own name strings.
        if (device != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return String.format("<UsbDevice:%d,%d,%s,%s>", device.getVendorId(), device.getProductId(),
                    device.getProductName(), device.getManufacturerName());
        }
        return "";
    }

    /**
     * Synchronized on the instance so two concurrent start calls cannot both register the
     * receiver.
     */
    public synchronized void start() {
        if (!registered) {
            XlogHelper.logDebug(TAG, ("start"));
            if (intentFilter == null) {
                intentFilter = new IntentFilter();
                intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);  
                intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            }
            if (receiver == null) {
                receiver = new UsbStateReceiver();
            }
            AppGlobal.getContext().registerReceiver(receiver, intentFilter);
            registered = true;

            UsbManager manager = (UsbManager) AppGlobal.getContext().getSystemService(Context.USB_SERVICE);
            // Devices already present at start get no attach broadcast, so each one is reported
            // here with code 0 instead.
            HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
            for (String name : deviceList.keySet()) {
                UsbDevice device = deviceList.get(name);
                reportStatus("face.app.usb.device.state.changed",
                        0,
                        describeDevice(device));
            }
        }
    }
	
	public void addListener(UsbHostStateListener listener) {
        addListener(listener, true);
    }

    public void addListener(UsbHostStateListener listener, boolean enumerate)
    {
        XlogHelper.logDebug(TAG, ("addUsbHostStateListener"));

        // Only the set update is locked; the enumeration below runs outside the lock.
        synchronized (this.listenersLock)
        {
            if (!this.listeners.contains(listener))
            {
                this.listeners.add(listener);
            }
        }

        // Replays each currently attached device to this listener alone, so a late listener sees
        // the same attach calls as if it had been registered when the devices were plugged in.
        if (enumerate) {
            UsbManager manager = (UsbManager) AppGlobal.getContext().
                    getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
            for (String name : deviceList.keySet()) {
                UsbDevice device = deviceList.get(name);
                listener.onDeviceAttached(device);

            }
        }
    }

    public void removeListener(UsbHostStateListener listener)
    {
        XlogHelper.logDebug(TAG, ("removeUsbHostStateListener"));
        synchronized (this.listenersLock) {
            if (this.listeners.contains(listener))
            {
                this.listeners.remove(listener);
            }
        }
    }

    public final void dispatchDetached(UsbDevice device) {
        synchronized (this.listenersLock) {
            // Callbacks run while listenersLock is held, on the thread delivering the broadcast,
            // so a slow listener delays addListener and removeListener on other threads; the
            // report is sent only after every listener returns.
            for (UsbHostStateListener listener : this.listeners) {
                listener.onDeviceDetached(device);
            }
        }

        // Detach and attach carry distinct fixed codes, while start uses 0 for devices already
        // present.
        reportStatus("face.app.usb.device.state.changed", 
                271378613, describeDevice(device));
    }

    public final void dispatchAttached(UsbDevice device) {
        synchronized (this.listenersLock) {
            for (UsbHostStateListener listener : this.listeners) {
                listener.onDeviceAttached(device);
            }
        }
        reportStatus("face.app.usb.device.state.changed",
                271378612, describeDevice(device));
    }

    public UsbDevice findDevice(int vid, int pid, String name) {
        UsbDevice found = null;
        UsbDevice device;
        // Product names are unavailable before API 21, so the search is skipped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        UsbManager manager = (UsbManager) AppGlobal.getContext().
                getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        for (String productName: deviceList.keySet()) {
            device = deviceList.get(productName);
            if (device != null) {
                XlogHelper.logInfo(TAG, "UsbDevice vid:" + device.getVendorId() +
                        ", pid:" + device.getProductId() + ", productName:" + device.getProductName());
                // Vendor and product ids must match exactly, while the name only has to be a
                // substring of the product name; a device without a product name never matches,
                // and the first match in the map's iteration order wins.
                if ((device.getVendorId() == vid) && (device.getProductId() == pid)
                        && (device.getProductName() != null) && device.getProductName().contains(name)) {
                    found = device;
                    break;
                }

            }
        }

        return found;
    }

    public static void reportStatus(String action, int code, String description) {
        final ChainReporter reporter = ChainReporter.newInstance();
        // The code fills both code arguments and the elapsed time is 0; every status report,
        // initial ones included, is tagged "face_error".
        reporter.setFullInfo(action, "", code, code, description, 0L, "face_error");
        reporter.reportAsync();
    }
}
