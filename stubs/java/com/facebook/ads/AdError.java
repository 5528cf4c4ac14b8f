// Stand-in for Facebook Audience Network's AdError: the type the listeners name.
package com.facebook.ads;

public class AdError {
}
