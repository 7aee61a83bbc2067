package com.melrazo.common;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.util.Date;

public class DotNetDatetimeAdapter extends TypeAdapter<Date>
{
    @Override
    public Date read(JsonReader reader) throws java.io.IOException
    {
        Date result = null;
        if (reader.peek() == JsonToken.NULL)
        {
            reader.nextNull();
        }
        else
        {
            // keep the first number of the date string, with its sign, as epoch milliseconds: a
            // time-zone offset after it, as in "/Date(1420070400000+0100)/", is left out
            String dateString = reader.nextString().replaceAll("^[^0-9-]*(-?[0-9]+).*$", "$1");

            if (!TextUtils.isEmpty(dateString))
            {
                try
                {
                    // Returns null for a JSON null, for a string without digits, or for digits too
                    // long for a long.
                    result = new Date(Long.parseLong(dateString));
                }
                catch (NumberFormatException e)
                {
                }
            }
        }
        return result;
    }

	@Override
	public void write(JsonWriter writer, Date value)
    {
        // dates are never written
	}
}
