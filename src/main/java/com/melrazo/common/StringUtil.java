/*
 * String helpers: int parsing with a fallback value, null-or-empty and null-or-blank tests, and
 * reading a whole stream into one string.
 */
package com.melrazo.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtil
{
    public static String EMPTY = "";

    public static int parseIntOrDefault(String value, int def)
    {
        try
        {
            // Null, blank, decimal or out-of-range text throws NumberFormatException, and def is
            // returned; for example, "12a" gives def.
            return Integer.parseInt(value);
        }
        catch (NumberFormatException nfe)
        {
            return def;
        }

    }

    public static Boolean isEmpty(String value)
    {
        // Whitespace counts as content here, so "  " is not empty; isBlank below treats it as
        // blank.
        return value == null || value.length() == 0;
    }

    public static String readStream(InputStream is)
    {
        // Bytes are decoded with the platform default charset.
        InputStreamReader streamReader = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(streamReader);
        StringBuilder total = new StringBuilder();
        String line;
        try
        {
            // readLine strips \n and \r\n, and each line then gains one \n, so "a\r\nb" yields
            // "a\nb\n". An empty stream yields "".
            while ((line = reader.readLine()) != null)
            {
                total.append(line + "\n");
            }
        }
        catch (IOException e)
        {
            // On a read error, the stack trace is printed and whatever was read so far is
            // returned.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Closing the BufferedReader also closes the caller's InputStream.
                reader.close();
                streamReader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return total.toString();
    }

    public static Boolean isBlank(String value)
    {
        return value == null || value.trim().length() == 0;
    }
}
