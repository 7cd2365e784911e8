// Stand-in for Google Play Services Analytics: hit builders that make the hit map from the values
// given (Measurement Protocol parameter names); no network.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders
{
	public static class AppViewBuilder
	{
		public Map<String, String> build()
		{
			Map<String, String> hit = new LinkedHashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}

	public static class EventBuilder
	{
		private final Map<String, String> hit = new LinkedHashMap<String, String>();

		public EventBuilder()
		{
			hit.put("&t", "event");
		}

		public EventBuilder setCategory(String category)
		{
			return put("&ec", category);
		}

		public EventBuilder setAction(String action)
		{
			return put("&ea", action);
		}

		public EventBuilder setLabel(String label)
		{
			return put("&el", label);
		}

		public EventBuilder setValue(long value)
		{
			return put("&ev", String.valueOf(value));
		}

		public Map<String, String> build()
		{
			return new LinkedHashMap<String, String>(hit);
		}

		private EventBuilder put(String key, String value)
		{
			if (value != null)
			{
				hit.put(key, value);
			}
			return this;
		}
	}
}
