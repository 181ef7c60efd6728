// Stand-in for Goety's SpellType: the school of a spell or staff.
package com.Polarice3.Goety.api.magic;

public enum SpellType { NECROMANCY, NETHER, FROST, WILD, ABYSS }
