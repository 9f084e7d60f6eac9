package service;

public final class ServiceCompanion {}
