/*
 * Loads banner links from the classpath file banner_links.properties into one lazily created
 * shared instance. It exposes the link URL for each key, the institution title, a flag for showing
 * links after login, and the link keys in display order. Creating the instance also starts a
 * daemon Reloader thread. Every minute that thread compares the file's modification time and calls
 * loadProperties again when it changes. A reload reassigns the fields of the shared instance, so
 * callers see new values on their next call.
 */
package util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import util.system.SystemUtil;

public class BannerLinks {
	
	/**
	 * TITLE, ORDER and SHOW_LINK_AFTER_LOGIN are reserved keys, and sortNames leaves them out of
	 * the link names.
	 */
	private static final String INSTITUTION_NAME = "TITLE";
	private static final String ORDER_DEFINITION_KEY = "ORDER";
	private static final String PROPERTIES_FILE_NAME = "banner_links.properties";
	private static BannerLinks instance = null;
	private String instName = "";
	private Properties props = null;
	private Boolean showLinkAfterLogin = true;
	private static final String SHOW_LINK_AFTER_LOGIN = "SHOW_LINK_AFTER_LOGIN";
	private List<String> sortedNames = null;
	
	private BannerLinks() 
	{
		loadProperties();
	}
	
	public static synchronized BannerLinks getInstance()
	{		
		if(instance == null)
		{
			synchronized (BannerLinks.class) 
			{				
				if(instance == null)
				{
					instance = new BannerLinks();					
					// Reloader is an inner class, so it has to be created through the instance.
					// Making it a daemon keeps it from holding the JVM open.
					Reloader reloader = instance.new Reloader();
					reloader.setDaemon(true);
					reloader.start();
				}
			}
		}
		return instance;
	}
	
	public String getInstName() {
		return instName;
	}
	
	public String getLink(String name)
	{
		return props.getProperty(name);
	}
	
	public Iterator<String> getNames()
	{
		return sortedNames.iterator();
	}
	
	@SuppressWarnings("unchecked")
	private void loadProperties()
	{
		try 
		{
			props = SystemUtil.getResourceAsProperties(PROPERTIES_FILE_NAME);
			if(props == null)
			{
				props = new Properties();
			}
			
			// Properties keys come back in hash order, so only the ORDER value gives the links a
			// predictable order.
			sortedNames = sortNames(props.keys(), props.getProperty(ORDER_DEFINITION_KEY));
			instName = props.getProperty(INSTITUTION_NAME);
			
			try 
			{
				// A missing key makes getProperty return null, so trim throws and the catch falls
				// back to true. Any text other than a case-insensitive "true" gives false.
				showLinkAfterLogin = Boolean.valueOf(props.getProperty(SHOW_LINK_AFTER_LOGIN).trim());
			}
			catch(Exception e)
			{
				showLinkAfterLogin = true;
			}
			
		} catch (IOException e) {
			// On a read failure the link list is emptied, but instName and showLinkAfterLogin keep
			// their previous values.
			System.err.println("Banner properties file not found in classpath. Reason : " + e.toString());
			props = new Properties();
			sortedNames = new ArrayList<String>();
		}
	}
	
	public Boolean showLinkAfterLogin()
	{
		return showLinkAfterLogin;
	}
	
	@SuppressWarnings("unchecked")
	private List<String> sortNames(Enumeration<Object> keys, String order)
	{
	    ArrayList<String> tempList = new ArrayList<String>();
		while (keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			// Reserved keys are compared in upper case, so "order" is also excluded. Only the
			// exact key ORDER, however, is read as the order definition.
			if(key.toUpperCase().equals((ORDER_DEFINITION_KEY)) ||
					key.toUpperCase().equals(INSTITUTION_NAME) ||
					key.toUpperCase().equals(SHOW_LINK_AFTER_LOGIN)) {
				continue;
			}
			tempList.add(key);
		}
		
		// sorts names to be displayed
		ArrayList<String> sortedList = new ArrayList<String>();
		if(order != null)
		{
			String[] strOrder = order.split(",");
			for(int i=0; i< strOrder.length; i++) 
			{
				int index = tempList.indexOf(strOrder[i]);
				if (index != -1)
				{
					sortedList.add(strOrder[i]);
					tempList.remove(index);
				}
			}
		}
		for(int i=0; i<tempList.size(); i++)
			sortedList.add(tempList.get(i));
		
		return sortedList;
	}
	
	class Reloader extends Thread 
	{
	    
	    private boolean execute = true;
	    
	    /**
	     * Stays 0 until the file is first found.
	     */
	    private long lastTouchFile = 0;
	    
	    /**
	     * One minute, in milliseconds.
	     */
	    private long SLEEP_TIME = 1 * 60000;
	    
	    private File getFile() {
	        	        
	        File file = null;

	        try {
	        	
				// Both failures leave file null, and run then simply tries again on the next
				// cycle.
				file = SystemUtil.getResourceAsFile(PROPERTIES_FILE_NAME, BannerLinks.class);
			} catch (IOException e) {				
				e.printStackTrace();
			}catch(NullPointerException npe) {				
			}
	        
	        return file;

	    }
	    
	    @Override
	    public void run() {

	        File file = getFile();
	        
	        if (file != null) {
	        	
	            // Taking a baseline before the loop stops the first check from reloading a file
	            // that was already loaded by the constructor.
	            lastTouchFile = file.lastModified();
	        }

	        while (execute) {

	            file = getFile();

	            // Any change of timestamp triggers a reload, including one that moves backwards.
	            if (file != null && lastTouchFile != file.lastModified()) {

	            	System.out.print("Banner links properties file changed. Reloading data...");
	                // getInstance returns the instance that owns this thread, so the reload
	                // updates the same object that callers hold.
	                BannerLinks.getInstance().loadProperties();
	                lastTouchFile = file.lastModified();
	            }

	            try {

	                // An interrupt only ends the current sleep early; the loop carries on.
	                sleep(SLEEP_TIME);
	            } catch (InterruptedException e) {
	                
	            }
	        }
	    }
	}
}
