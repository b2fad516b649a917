/*
 * Holds the device, app and account details that go with each server call. The Context constructor
 * fills the device, locale, version and CS fields once. Account fields (uid, auid, name, pass,
 * login and registration times, status, error code and message) are set later through setters.
 * HConnection reads the shared instance in DogMain.appsPodGame and copies most string fields into
 * request headers, so changing what a getter returns changes what the server receives. Instances
 * are Serializable, so the whole state can be stored or passed between components.
 */
package com.elvora.game.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.io.Serializable;
import java.text.DecimalFormat;

public class AppsPodGame implements Serializable
{
	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -3822275060602151595L;
	
	
	/**
	 * String fields start as empty strings, not null, so headers and toString carry empty text
	 * until the constructor or a setter stores something else.
	 */
	private String uid = "";
	private String mid = "";
	private String auid = "";
	/**
	 * Default sent in the AppId header unless setAppId replaces it.
	 */
	private String appId = "DOG2";
	private String Ct = "";
	private String userAgent = "";
	private String model = "";
	private String ver = "";
	private String os = "";
	private String cs = "";
	private String lang = "";
	private String ctry = "";
	private String packageName = "";
	/**
	 * Defaults to false until setBind is called.
	 */
	private boolean bind;
	
	private String name = "";
	private String pass = "";
	
	private String errcode;
	private String errmsg;
	
	/**
	 * Boxed, so both stay null until set; status, by contrast, defaults to 0.
	 */
	private Long logintime;
	private Long regtime;
	private int status;
	
	/**
	 * Leaves every field at its initial value; device fields stay empty until their setters are
	 * called.
	 */
	public AppsPodGame()
	{
		
	}
	
	/**
	 * Throws if the package info lookup for the app's own package fails; every other failure below
	 * is caught or handled by a fallback.
	 */
	public AppsPodGame(Context context) throws Exception
	{
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			
		// Only this constructor sets Ct; the no-argument one leaves it empty.
		this.Ct = "ap";		
		// The machine id falls back from device id to subscriber id and then to a random number,
		// so mid is never null or empty once this constructor returns.
		this.mid = mTelephonyMgr.getDeviceId();
				
		if (this.mid == null)
		{
			this.mid = mTelephonyMgr.getSubscriberId();
		}
		
		if(this.mid == null || this.mid.length() == 0)
		{
			// Example: Math.random() returning 0.25 gives 250000000000000.0, and the pattern
			// without decimals formats it as 250000000000000. A new value is drawn on each
			// construction, so this fallback id differs between runs.
			double d = Math.random() * 1000000000000000.0d;
			DecimalFormat df = new DecimalFormat("###############");
			this.mid = df.format(d);
		}
		
		this.model = String.valueOf(android.os.Build.MODEL);

		this.ver = pi.versionName;
		this.os = String.valueOf(android.os.Build.VERSION.RELEASE);
		// Country and language both come from the configuration's current locale, for example a US
		// English locale gives country US and language en.
		this.ctry = context.getResources().getConfiguration().locale.getCountry();
		this.lang = context.getResources().getConfiguration().locale.getLanguage();
		
		
		ApplicationInfo info = null;

		try
		{
			// A failed lookup is only printed; info then stays null and cs becomes 0 below.
			info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		String cidText = null;
		
		try{
			if (info == null || info.metaData == null)
			{
				this.cs = "0";
			}else{
				// Bundle.getInt returns 0 when the CS key is absent or holds another type, so cs
				// also ends up as 0 in that case.
				int cid= info.metaData.getInt("CS");
				cidText = String.valueOf(cid);
				if(cidText==null || "".equals(cidText))
				{
					
				}
				else
				{
					this.cs = cidText;
				}
			}
			
		}catch(NumberFormatException e){	
			
		}
	}
		
	public Long getLogintime()
	{
		return logintime;
	}

	public void setLogintime(Long logintime)
	{
		this.logintime = logintime;
	}

	public Long getRegtime()
	{
		return regtime;
	}

	public void setRegtime(Long regtime)
	{
		this.regtime = regtime;
	}

	/**
	 * Boxes the int field into an Integer on return.
	 */
	public Integer getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public String getMid()
	{
		return mid;
	}
	
	public void setMid(String mid)
	{
		this.mid = mid;
	}
	
	public void setAppId(final String appId)
	{
		this.appId = appId;
	}

	public String getAppId()
	{
		return appId;
	}
	
	public String getCt()
	{
		return Ct;
	}

	public void setCt(String ct)
	{
		Ct = ct;
	}

	public String getUserAgent()
	{
		return userAgent;
	}

	public void setUserAgent(String userAgent)
	{
		this.userAgent = userAgent;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public String getVer()
	{
		return ver;
	}

	public void setVer(String ver)
	{
		this.ver = ver;
	}

	public boolean isBind()
	{
		return bind;
	}

	public void setBind(boolean bind)
	{
		this.bind = bind;
	}

	public String getAuid()
	{
		return auid;
	}

	public void setAuid(String auid)
	{
		this.auid = auid;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPass()
	{
		return pass;
	}

	public void setPass(String pass)
	{
		this.pass = pass;
	}

	public String getModel()
	{
		return model;
	}
	public void setModel(String model)
	{
		this.model = model;
	}
	public String getOs()
	{
		return os;
	}
	public void setOs(String os)
	{
		this.os = os;
	}
	public String getCs()
	{
		return cs;
	}
	public void setCs(String cs)
	{
		this.cs = cs;
	}
	public String getLang()
	{
		return lang;
	}
	public void setLang(String lang)
	{
		this.lang = lang;
	}
	public String getCtry()
	{
		return ctry;
	}
	public void setCtry(String ctry)
	{
		this.ctry = ctry;
	}

	public String getErrcode()
	{
		return errcode;
	}

	public void setErrcode(String errcode)
	{
		this.errcode = errcode;
	}

	public String getErrmsg()
	{
		return errmsg;
	}

	public void setErrmsg(String errmsg)
	{
		this.errmsg = errmsg;
	}
	
	/**
	 * Lists every field in declaration order; fields still null, such as errcode before
	 * setErrcode, print as the text null.
	 */
	@Override
	public String toString()
	{
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("AppsPodGame [uid=")
		.append(this.uid)
		.append(", mid=")
		.append(this.mid)
		.append(", auid=")
		.append(this.auid)
		.append(", appId=")
		.append(this.appId)
		.append(", Ct=")
		.append(this.Ct)
		.append(", userAgent=")
		.append(this.userAgent)
		.append(", model=")
		.append(this.model)
		.append(", ver=")
		.append(this.ver)
		.append(", os=")
		.append(this.os)
		.append(", cs=")
		.append(this.cs)
		.append(", lang=")
		.append(this.lang)
		.append(", ctry=")
		.append(this.ctry)
		.append(", packageName=")
		.append(this.packageName)
		.append(", bind=")
		.append(this.bind)
		.append(", name=")
		.append(this.name)
		.append(", pass=")
		.append(this.pass)
		.append(", errcode=")
		.append(this.errcode)
		.append(", errmsg=")
		.append(this.errmsg)
		.append(", logintime=")
		.append(this.logintime)
		.append(", regtime=")
		.append(this.regtime)
		.append(", status=")
		.append(this.status)
		.append("]")
		;
		
		return strBuilder.toString();
	}
	
	
}
