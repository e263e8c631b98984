package com.p3c1000.app.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ValidatorTest {
    @Test
    public void phoneIsAnElevenDigitMobileNumber() {
        assertTrue(Validator.isPhone("13800138000"));
        assertTrue(Validator.isPhone("19912345678"));
        assertFalse(Validator.isPhone("1380013800"));
        assertFalse(Validator.isPhone("138001380001"));
        assertFalse(Validator.isPhone("12800138000"));
        assertFalse(Validator.isPhone("1380013800a"));
        assertFalse(Validator.isPhone(""));
        assertFalse(Validator.isPhone(null));
    }
}
