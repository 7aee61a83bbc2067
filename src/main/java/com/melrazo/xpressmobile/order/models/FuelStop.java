package com.melrazo.xpressmobile.order.models;

/**
 * A stop of type FuelStop. Name2 and code are stored as given, with no checks.
 */
public class FuelStop extends StopBase
{
    private final String name2;
    private final String code;

    public FuelStop(Coordinate location, String name, String street,
                    String city, String state, String zipCode, String name2, String code)
    {
        super(location, name, street, city, state, zipCode, StopTypes.FuelStop);
        this.name2 = name2;
        this.code = code;
    }

    public String getName2()
    {
        return name2;
    }

    public String getCode()
    {
        return code;
    }
}
