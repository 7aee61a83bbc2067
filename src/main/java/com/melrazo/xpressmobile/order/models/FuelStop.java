package com.melrazo.xpressmobile.order.models;

/**
 * A stop of type FuelStop. Branch and code are stored as given, with no checks.
 */
public class FuelStop extends StopBase
{
    private final String branch;
    private final String code;

    public FuelStop(Coordinate location, String name, String street,
                    String city, String state, String zipCode, String branch, String code)
    {
        super(location, name, street, city, state, zipCode, StopTypes.FuelStop);
        this.branch = branch;
        this.code = code;
    }

    public String getBranch()
    {
        return branch;
    }

    public String getCode()
    {
        return code;
    }
}
