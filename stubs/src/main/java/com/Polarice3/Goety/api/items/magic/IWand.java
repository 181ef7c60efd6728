// Stand-in for Goety's IWand: marks items that cast a focus (checked with instanceof).
package com.Polarice3.Goety.api.items.magic;

public interface IWand {
}
