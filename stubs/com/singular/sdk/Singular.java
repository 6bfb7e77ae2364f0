package com.singular.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the Singular SDK (not served): keeps the custom revenue events it receives. */
public final class Singular {

    /** Each event as {name, currency, amount, attributes}. */
    public static final List<Object[]> revenues = new ArrayList<>();

    public static void customRevenue(String eventName, String currency, double amount, Map<String, Object> attributes) {
        revenues.add(new Object[]{eventName, currency, amount, attributes});
    }
}
