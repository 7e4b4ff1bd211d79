package net.zenrabex.controller.drawsystem;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.framework.retrofit.IDrawService;

/**
 * Dagger binding for DrawActivity. It supplies drawService through members injection.
 */
public final class DrawActivity$$InjectAdapter extends Binding<DrawActivity> implements Provider<DrawActivity>, MembersInjector<DrawActivity> 
{
	private Binding<IDrawService> drawService;

	public DrawActivity$$InjectAdapter() 
	{
		// Provide key, members key, not a singleton, required by DrawActivity.
		super("net.zenrabex.controller.drawsystem.DrawActivity", "members/net.zenrabex.controller.drawsystem.DrawActivity", false, DrawActivity.class);
	}

	/**
	 * Attach method to fill the required fields of the injection.
	 * @param linker
	 */
	@SuppressWarnings("unchecked" )
	@Override
	public void attach(final Linker linker)
	{		
		// Key must match the type name the module provides, or linking fails.
		drawService = (Binding<IDrawService>) linker.requestBinding("net.zenrabex.framework.retrofit.IDrawService", DrawActivity.class, getClass().getClassLoader());
	}

	/**
	 * Gets the dependencies of the classes in a set.
	 */
	@Override
	public void getDependencies(final Set<Binding<?>> required, final Set<Binding<?>> dependencies) 
	{
		// add depedencies elements
	   dependencies.add(drawService);
	}

	/**
	 * Returns a instanciate object of the specified type.
	 * @return the instanciate type.
	 */
	@Override
	public DrawActivity get() 
	{
		// create object
		DrawActivity object = new DrawActivity();
				
		// inject members
		injectMembers(object);

		// return typed object
		return object;
	}

	/**
	 * Injects the dependencies into the given object.
	 * @param object an object type.
	 */
	@Override
	public void injectMembers(final DrawActivity object) {
		// attach must have run first, or drawService is still null.
		object.drawService = drawService.get();
	}	
}
