package com.example.thulur.presentation.composables

// SKELETON: decides, with DesktopRowScrollDecision, whether a wheel scroll moves a row or the page.
class DesktopScrollCoordinator
