package com.example.util;

/**
 * Placeholder for alert dialogs; callers only create it and show no dialog yet.
 */
public class AlertDialogManager {
}
