// Stand-in for Facebook Audience Network's Ad: the type the listeners name.
package com.facebook.ads;

public interface Ad {
}
