/*
 * Collects ViewModel initializers one at a time and builds a single factory that creates each
 * registered ViewModel class with its own lambda. The suppression lets this file reference
 * declarations that would otherwise not be visible to it.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package viewmodel.builder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactory
import androidx.lifecycle.viewmodel.ViewModelInitializer
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {
    private val initializers: MutableList<ViewModelInitializer<*>> = arrayListOf()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
        initializers += ViewModelInitializer(clazz.java, initializer)
    }

    fun build(): ViewModelProvider.Factory {
        return InitializerViewModelFactory(*initializers.toTypedArray<ViewModelInitializer<*>>())
    }
}
