package com.zalmefen.connect.models;

/**
 * Header row of the friends and smiles lists.
 */
public class ModelHeader {
}
